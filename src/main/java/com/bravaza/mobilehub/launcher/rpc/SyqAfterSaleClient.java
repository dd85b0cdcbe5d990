/*
 * Declares one signed remote call, buyerqueryaftersalePost, which sends a
 * BuyerqueryaftersalePostReq as the operation buyerQueryAfterSale and returns the reply as a
 * CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BuyerqueryaftersalePostReq;

public interface SyqAfterSaleClient {

    @OperationType("buyerQueryAfterSale")
    @SignCheck
    CommonResponse buyerqueryaftersalePost(BuyerqueryaftersalePostReq buyerqueryaftersalePostReq);
}
