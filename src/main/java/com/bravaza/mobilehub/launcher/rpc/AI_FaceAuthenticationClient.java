/*
 * Declares the same two face operations as AIFaceAuthenticationClient, with identical request and
 * response types: intofacePost is bound to AI_FaceInitialization and queryfacePost to
 * AI_FaceAuthenticationQuery.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.FaceResultResponseDataRuleset;
import com.bravaza.mobilehub.launcher.rpc.request.IntofacePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryfacePostReq;

public interface AI_FaceAuthenticationClient
{

    /**
     * 人脸识别 （AI_FaceInitialization）
     *
     */
    @OperationType("AI_FaceInitialization")
    @SignCheck
    FaceResultResponseDataRuleset intofacePost(IntofacePostReq req);

    /**
     * 人脸识别 （AI_FaceAuthenticationQuery）
     */
    @OperationType("AI_FaceAuthenticationQuery")
    @SignCheck
    FaceResultResponseDataRuleset queryfacePost(QueryfacePostReq req);

}
