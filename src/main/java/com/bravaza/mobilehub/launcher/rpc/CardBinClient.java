/*
 * Declares one signature-checked RPC operation: querybininfoPost sends a QuerybininfoPostReq to
 * getCardBin and returns CommonResponse, so the method name does not match the operation name.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QuerybininfoPostReq;

public interface CardBinClient {
    /**
    * 银行卡查询接口（getCardBin）
    */
    @OperationType("getCardBin")
    @SignCheck
    CommonResponse querybininfoPost(QuerybininfoPostReq req);

}
