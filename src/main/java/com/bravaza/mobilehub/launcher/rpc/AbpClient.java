/*
 * Gathers operations from several services into one RPC proxy interface: account detail,
 * customer-manager lookup, the fingerprint apply, verify and delete calls, face initialization and
 * query, OCR and voice. Each method maps through @OperationType to a remote operation name and
 * carries @SignCheck. Most methods return NormalResponse. accountDetail and AI_Voice return
 * CommonResponse, and getCustomerMgrInfo returns ConsumerMgrResp.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.ConsumerMgrResp;
import com.bravaza.mobilehub.launcher.rpc.model.NormalResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AccountmanageAccountdetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CenterGetcustomermgrinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintapplyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintapplyinitializePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintdeletePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintverifyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintverifyinitializePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.IntofacePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.IntoocrPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.IntovoicePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryfacePostReq;

/**
 * Several operation names here are also declared by narrower interfaces with other types.
 * accountDetail also appears in AccountManageClient, where it takes AccountdetailPostReq instead
 * of AccountmanageAccountdetailPostReq. The fingerprint calls also appear in
 * AIFingerPrintIdentificationClient, and the face calls in AIFaceAuthenticationClient. AI_Voice
 * returns TransferResponse in AI_VoiceClient. Each proxy reads a reply into its own declared type,
 * so changing a signature in one interface leaves the others unchanged.
 */
public interface AbpClient {

    /**
    * 账户明细（accountDetail）
    */
    @OperationType("accountDetail")
    @SignCheck
    CommonResponse accountmanageAccountdetailPost(AccountmanageAccountdetailPostReq req);

    /**
     * 查询客户经理信息（getCustomerMgrInfo）
     */
    @OperationType("getCustomerMgrInfo")
    @SignCheck
    ConsumerMgrResp centerGetcustomermgrinfoPost(CenterGetcustomermgrinfoPostReq req);

    /**
     * 指纹识别申请（AIFingerPrintApply）
     */
    @OperationType("AIFingerPrintApply")
    @SignCheck
    NormalResponse fingerprintapplyPost(FingerprintapplyPostReq req);

    /**
     * 指纹识别申请初始化（AIFingerPrintApplyInitialize）
     */
    @OperationType("AIFingerPrintApplyInitialize")
    @SignCheck
    NormalResponse fingerprintapplyinitializePost(FingerprintapplyinitializePostReq req);

    /**
     * 指纹识别删除（AIFingerPrintDelete）
     */
    @OperationType("AIFingerPrintDelete")
    @SignCheck
    NormalResponse fingerprintdeletePost(FingerprintdeletePostReq req);

    /**
     * 指纹识别认证（AIFingerPrintVerify）
     */
    @OperationType("AIFingerPrintVerify")
    @SignCheck
    NormalResponse fingerprintverifyPost(FingerprintverifyPostReq req);

    /**
     * 指纹识别认证初始化（AIFingerPrintVerifyInitialize）
     */
    @OperationType("AIFingerPrintVerifyInitialize")
    @SignCheck
    NormalResponse fingerprintverifyinitializePost(FingerprintverifyinitializePostReq req);

    /**
     * 人脸识别 （AI_FaceInitialization）
     */
    @OperationType("AI_FaceInitialization")
    @SignCheck
    NormalResponse intofacePost(IntofacePostReq req);

    /**
     * 光学字符识别 （AI_Ocr）
     */
    @OperationType("AI_Ocr")
    @SignCheck
    NormalResponse intoocrPost(IntoocrPostReq req);

    /**
     * 语音智能服务 （AI_Voice）
     */
    @OperationType("AI_Voice")
    @SignCheck
    CommonResponse intovoicePost(IntovoicePostReq req);

    /**
     * 人脸识别 （AI_FaceAuthenticationQuery）
     */
    @OperationType("AI_FaceAuthenticationQuery")
    @SignCheck
    NormalResponse queryfacePost(QueryfacePostReq req);

}
