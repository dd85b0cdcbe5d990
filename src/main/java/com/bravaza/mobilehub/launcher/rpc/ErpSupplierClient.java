/*
 * Declares one ERP supplier RPC call that updates product stock. It is bound to
 * updateProductStore, carries SignCheck and returns the shared CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.UpdateproductstorePostReq;

public interface ErpSupplierClient {

    /**
     * 更新商品库存
     */
    @OperationType("updateProductStore")
    @SignCheck
    public CommonResponse updateproductstorePost(UpdateproductstorePostReq req) ;

}
