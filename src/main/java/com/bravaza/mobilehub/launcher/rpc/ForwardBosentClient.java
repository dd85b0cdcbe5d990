/*
 * Declares one RPC call that queries which products a customer belongs to. It is bound to
 * queryProductLogin, carries SignCheck and returns CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QueryproductloginPostReq;

public interface ForwardBosentClient {
    /**
     * 查询客户所属产品接口
     */
    @OperationType("queryProductLogin")
    @SignCheck
    public CommonResponse queryproductloginPost(QueryproductloginPostReq req) ;

}
