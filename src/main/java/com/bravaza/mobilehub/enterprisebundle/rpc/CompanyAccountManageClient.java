/*
 * Declares two signed RPC operations on company accounts: one fetches a detail, the other a list.
 * Each takes its own request type and returns a CommonResponse.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.QuerycompanyaccountdetailPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.QuerycompanyaccountlistPostReq;

public interface CompanyAccountManageClient {
    @OperationType("queryCompanyAccountDetail")
    @SignCheck
    CommonResponse querycompanyaccountdetailPost(QuerycompanyaccountdetailPostReq querycompanyaccountdetailPostReq);

    /**
     * The list and detail calls share no request type, so changing one request class does not
     * affect the other call.
     */
    @OperationType("queryCompanyAccountList")
    @SignCheck
    CommonResponse querycompanyaccountlistPost(QuerycompanyaccountlistPostReq querycompanyaccountlistPostReq);
}
