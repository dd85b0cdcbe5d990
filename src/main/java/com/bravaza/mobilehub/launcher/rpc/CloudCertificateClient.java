/*
 * Declares the cloud certificate RPC calls: applying for, authorizing, cancelling and downloading
 * a certificate; setting, changing, checking and clearing its PIN; setting and clearing the
 * fingerprint; querying real-name status; and opening and completing a signature. Each method is
 * bound by OperationType to a remote operation name, carries SignCheck and returns the shared
 * CommonResponse. Callers read every result from that one envelope type.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.ApplycouldcertificatePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.AuthcloudcertificatePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CancelcloudcertificatePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CertificationPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.DownloadcouldcertificatePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerclearPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingersettingPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PinclearPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PinmodifyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PinsettingPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PinvalidatePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SignaturecloudcertificatePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SignaturecompletePostReq;

public interface CloudCertificateClient {
    /**
     * Applies for a cloud certificate. The OperationType string, not the method name, selects the
     * remote operation, so that string must stay exactly as written.
     */
    @OperationType("applyCouldCertificate")
    @SignCheck
    public CommonResponse applycouldcertificatePost(ApplycouldcertificatePostReq req) ;

    /**
     * Authorization call for the cloud certificate; like every method here, its result arrives
     * wrapped in CommonResponse.
     */
    @OperationType("authCloudCertificate")
    @SignCheck
    public CommonResponse authcloudcertificatePost(AuthcloudcertificatePostReq req) ;

    /**
     * Cancellation call for the cloud certificate; it takes its own request type.
     */
    @OperationType("cancelCloudCertificate")
    @SignCheck
    public CommonResponse cancelcloudcertificatePost(CancelcloudcertificatePostReq req) ;

    /**
     * Download call for the certificate; its operation string has the same spelling as the apply
     * call and must match the remote name exactly.
     */
    @OperationType("downloadCouldCertificate")
    @SignCheck
    public CommonResponse downloadcouldcertificatePost(DownloadcouldcertificatePostReq req) ;

    /**
     * 清理指纹
     */
    @OperationType("fingerClear")
    @SignCheck
    public CommonResponse fingerclearPost(FingerclearPostReq req) ;

    /**
     * 指纹设置
     */
    @OperationType("fingerSetting")
    @SignCheck
    public CommonResponse fingersettingPost(FingersettingPostReq req) ;

    /**
     * Clears the certificate PIN. Setting, changing, checking and clearing the PIN are each a
     * separate remote operation.
     */
    @OperationType("pinClear")
    @SignCheck
    public CommonResponse pinclearPost(PinclearPostReq req) ;

    /**
     * Changes the existing PIN; it takes its own request type, PinmodifyPostReq.
     */
    @OperationType("pinModify")
    @SignCheck
    public CommonResponse pinmodifyPost(PinmodifyPostReq req) ;

    /**
     * 云证设置pin码
     */
    @OperationType("pinSetting")
    @SignCheck
    public CommonResponse pinsettingPost(PinsettingPostReq req) ;

    /**
     * 校验pin码
     */
    @OperationType("pinValidate")
    @SignCheck
    public CommonResponse pinvalidatePost(PinvalidatePostReq req) ;

    /**
     * 查询用户是否实名认证的接口
     */
    @OperationType("queryCertification")
    @SignCheck
    public CommonResponse queryCertification(CertificationPostReq req);
    /**
     * 签名云证书开通
     */
    @OperationType("signatureCloudCertificate")
    @SignCheck
    public CommonResponse signaturecloudcertificatePost(SignaturecloudcertificatePostReq req) ;

    /**
     * 签名认证完成
     */
    @OperationType("signatureComplete")
    @SignCheck
    public CommonResponse signaturecompletePost(SignaturecompletePostReq req) ;

}
