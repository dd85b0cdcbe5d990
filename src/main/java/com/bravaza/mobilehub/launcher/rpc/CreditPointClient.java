/*
 * Declares a single RPC call that fetches a customer's credit points. It is bound to
 * getCustomerCreditPoint, carries SignCheck and returns the shared CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetcustomercreditpointPostReq;

public interface CreditPointClient {
    /**
     * 获取客户积分接口
     */
    @OperationType("getCustomerCreditPoint")
    @SignCheck
    public CommonResponse getcustomercreditpointPost(GetcustomercreditpointPostReq req) ;

}
