/*
 * Declares the fingerprint RPC operations for use as a framework RPC proxy. Each method is bound
 * by @OperationType to one remote operation name and is marked @SignCheck. The operations form
 * apply and verify pairs, each with its own initialize call, plus a delete. Every call returns
 * FingerPrintResult.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.FingerPrintResult;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintapplyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintapplyinitializePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintdeletePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintverifyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintverifyinitializePostReq;

/**
 * AbpClient declares the same five operation names but returns NormalResponse for them, so the
 * interface the proxy is built for decides the type each reply is read into.
 */
public interface AIFingerPrintIdentificationClient {
    /**
     * 指纹识别申请（AIFingerPrintApply）
     */
    @OperationType("AIFingerPrintApply")
    @SignCheck
    FingerPrintResult fingerprintapplyPost(FingerprintapplyPostReq req);

    /**
     * 指纹识别申请初始化（AIFingerPrintApplyInitialize）
     */
    @OperationType("AIFingerPrintApplyInitialize")
    @SignCheck
    FingerPrintResult fingerprintapplyinitializePost(FingerprintapplyinitializePostReq req);
    /**
     * 指纹识别删除（AIFingerPrintDelete）
     */
    @OperationType("AIFingerPrintDelete")
    @SignCheck
    FingerPrintResult fingerprintdeletePost(FingerprintdeletePostReq req);

    /**
     * 指纹识别认证（AIFingerPrintVerify）
     */

    @OperationType("AIFingerPrintVerify")
    @SignCheck
    FingerPrintResult fingerprintverifyPost(FingerprintverifyPostReq req);

    /**
     * 指纹识别认证初始化（AIFingerPrintVerifyInitialize）
     */
    @OperationType("AIFingerPrintVerifyInitialize")
    @SignCheck
    FingerPrintResult fingerprintverifyinitializePost(FingerprintverifyinitializePostReq req);

}
