package com.bravaza.mobilehub.enterprisebundle.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.enterprisebundle.model.NormalResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FingerprintapplyPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FingerprintapplyinitializePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FingerprintdeletePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FingerprintverifyPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FingerprintverifyinitializePostReq;

/**
 * Driver interface of Abp
 */
public interface AbpClient {
      /**
    * 指纹识别申请
    * AIFingerPrintApply
    * @param fingerprintapplyPostReq
    * @return 
    */
        
    @OperationType("AIFingerPrintApply")
    @SignCheck
    public NormalResponse fingerprintapplyPost(FingerprintapplyPostReq fingerprintapplyPostReq);
    /**
    * 指纹识别申请
    * AIFingerPrintApplyInitialize
    * @param fingerprintapplyinitializePostReq
    * @return 
    */
        
    @OperationType("AIFingerPrintApplyInitialize")
    @SignCheck
    public NormalResponse fingerprintapplyinitializePost(FingerprintapplyinitializePostReq fingerprintapplyinitializePostReq);
    /**
    * 删除指纹识别
    * AIFingerPrintDelete
    * @param fingerprintdeletePostReq
    * @return 
    */
        
    @OperationType("AIFingerPrintDelete")
    @SignCheck
    public NormalResponse fingerprintdeletePost(FingerprintdeletePostReq fingerprintdeletePostReq);
    /**
    * 指纹进件
    * AIFingerPrintVerify
    * @param fingerprintverifyPostReq
    * @return 
    */
        
    @OperationType("AIFingerPrintVerify")
    @SignCheck
    public NormalResponse fingerprintverifyPost(FingerprintverifyPostReq fingerprintverifyPostReq);
    /**
    * 指纹进件
    * AIFingerPrintVerifyInitialize
    * @param fingerprintverifyinitializePostReq
    * @return 
    */
        
    @OperationType("AIFingerPrintVerifyInitialize")
    @SignCheck
    public NormalResponse fingerprintverifyinitializePost(FingerprintverifyinitializePostReq fingerprintverifyinitializePostReq);

}
