/*
 * Declares the business-side user RPC calls, a company login and a company entry call. Each is
 * bound by OperationType, carries SignCheck and returns CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CompanyintofacePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CompanyloginPostReq;

public interface CompanyUserClient {

    /**
     * Company entry call; it takes its own request type.
     */
    @OperationType("companyIntoface")
    @SignCheck
    public CommonResponse companyintofacePost(CompanyintofacePostReq req) ;

    /**
     * 微服务--B端登录
     */
    @OperationType("companyLogin")
    @SignCheck
    public CommonResponse companyloginPost(CompanyloginPostReq req) ;

}
