/*
 * Declares one RPC call that binds a safe box. It is bound to bindingBox, carries SignCheck and
 * returns the shared CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BindingboxPostReq;

public interface DepositboxClient {

    /**
     * 绑定保险柜
     */
    @OperationType("bindingBox")
    @SignCheck
    public CommonResponse bindingboxPost(BindingboxPostReq req) ;

}
