/*
 * Declares the face recognition RPC calls: the main face call, reading the recognition result,
 * fetching configuration, and two check calls, one of them for third-party mixed payment. Two
 * methods return dedicated types, FaceModel and FaceVerify's nested response; the rest return
 * CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.FaceModel;
import com.bravaza.mobilehub.launcher.rpc.model.FaceReq;
import com.bravaza.mobilehub.launcher.rpc.model.FaceVerify;
import com.bravaza.mobilehub.launcher.rpc.request.BeginfacePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CheckfacePostReq;

/**
 * beginfacePost is the only method here without SignCheck. Both check calls take the same
 * CheckfacePostReq and differ only in the operation they are bound to.
 */
public interface FaceClient {
    /**
     * 人脸接口
     */
    @OperationType("face")
    @SignCheck
    public FaceModel apiIntofacePost(FaceReq request) ;

    /**
     * 获取人脸识别结果
     */
    @OperationType("queryFace")
    @SignCheck
    public FaceVerify.FaceVerifyResponse apiQueryfacePost(FaceVerify.FaceVerifyRequest request) ;

    /**
     * 获取人脸识别配置参数
     */
    @OperationType("beginFace")
    public CommonResponse beginfacePost(BeginfacePostReq request);

    /**
     * 第三方混合支付人脸接口
     */
    @OperationType("checkFaceForQuickPayment")
    @SignCheck
    public CommonResponse checkfaceForPaymentPost(CheckfacePostReq request) ;

    /**
     * 获取人脸识别接口
     */
    @OperationType("checkFace")
    @SignCheck
    public CommonResponse checkfacePost(CheckfacePostReq request) ;

}
