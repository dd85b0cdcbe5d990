/*
 * Declares two face operations that both return CommonResponse.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.BeginfacePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CheckfacePostReq;

public interface FaceClient {
    @OperationType("beginFace")
    public CommonResponse beginfacePost(BeginfacePostReq beginfacePostReq);

    @OperationType("checkFace")
    @SignCheck
    CommonResponse checkfacePost(CheckfacePostReq checkfacePostReq);
}
