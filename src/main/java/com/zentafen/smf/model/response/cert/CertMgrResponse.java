/*
 * Collects certificate-management results, plus the code, message and ctx fields of BaseResponse.
 * These include identifiers, request and list bytes, signing and encryption certificates, PKCS#7
 * data, remaining days, retry counts and speed figures. Every setter returns this, including the
 * overridden base setters, so a response can be built in one chain. Several byte-array fields are
 * filled from Strings by encoding them, and originData alone also accepts raw bytes.
 */
package com.zentafen.smf.model.response.cert;

import com.zentafen.smf.constant.CertStatus;
import com.zentafen.smf.model.response.BaseResponse;

import java.util.Arrays;

public class CertMgrResponse extends BaseResponse {
    private String certCid;
    private byte[] certReq;
    private String certInfo;
    private double speed;
    private byte[] certList;
    private String signCert;
    private String encCert;
    private byte[] signedMsg;
    private byte[] pkcs7Msg;
    private String revokeMessage;
    private String data;
    private int leftDays;
    private double speedTimes;
    private byte[] authResp;
    private int retryCount;
    private byte[] cipherText;
    private byte[] originData;
    /**
     * Starts as NOT_FOUND, so a response whose status was never set reports that value rather than
     * null.
     */
    private CertStatus certStatus = CertStatus.NOT_FOUND;

    public byte[] getAuthResp() {
        return authResp;
    }

    public String getCertCid() {
        return certCid;
    }

    public String getCertInfo() {
        return certInfo;
    }

    public byte[] getCertList() {
        return certList;
    }

    public byte[] getCertReq() {
        return certReq;
    }

    public CertStatus getCertStatus() {
        return certStatus;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public String getData() {
        return data;
    }

    public String getEncCert() {
        return encCert;
    }

    public int getLeftDays() {
        return leftDays;
    }

    public byte[] getOriginData() {
        return originData;
    }

    public byte[] getPkcs7Msg() {
        return pkcs7Msg;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getRevokeMessage() {
        return revokeMessage;
    }

    public String getSignCert() {
        return signCert;
    }

    public byte[] getSignedMsg() {
        return signedMsg;
    }

    public double getSpeed() {
        return speed;
    }

    public double getSpeedTimes() {
        return speedTimes;
    }

    public CertMgrResponse setAuthResp(byte[] authResp) {
        this.authResp = authResp;
        return this;
    }

    public CertMgrResponse setCertCid(String certCid) {
        this.certCid = certCid;
        return this;
    }

    public CertMgrResponse setCertInfo(String certInfo) {
        this.certInfo = certInfo;
        return this;
    }

    public CertMgrResponse setCertList(String certList) {
        // The String is encoded with the platform default charset, so the stored bytes for
        // non-ASCII text can differ between machines. A null argument throws NullPointerException
        // before the field changes.
        this.certList = certList.getBytes();
        return this;
    }

    public CertMgrResponse setCertReq(String certReq) {
        this.certReq = certReq.getBytes();
        return this;
    }

    public CertMgrResponse setCertStatus(CertStatus certStatus) {
        this.certStatus = certStatus;
        return this;
    }

    public CertMgrResponse setCipherText(byte[] cipherText) {
        this.cipherText = cipherText;
        return this;
    }

    public CertMgrResponse setData(String data) {
        this.data = data;
        return this;
    }

    public CertMgrResponse setEncCert(String encCert) {
        this.encCert = encCert;
        return this;
    }

    public CertMgrResponse setLeftDays(int leftDays) {
        this.leftDays = leftDays;
        return this;
    }

    public CertMgrResponse setOriginData(String originData) {
        // This overload encodes the String, while the byte[] overload below stores the array as
        // given. A call with a literal null does not compile, because both overloads match
        // equally.
        this.originData = originData.getBytes();
        return this;
    }

    public CertMgrResponse setPkcs7Msg(String pkcs7Msg) {
        // Same default-charset encoding and null behaviour as setCertList, which setCertReq and
        // setSignedMsg share.
        this.pkcs7Msg = pkcs7Msg.getBytes();
        return this;
    }

    public CertMgrResponse setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public CertMgrResponse setRevokeMessage(String revokeMessage) {
        this.revokeMessage = revokeMessage;
        return this;
    }

    public CertMgrResponse setSignCert(String signCert) {
        this.signCert = signCert;
        return this;
    }

    public CertMgrResponse setSignedMsg(String signedMsg) {
        this.signedMsg = signedMsg.getBytes();
        return this;
    }

    public CertMgrResponse setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public CertMgrResponse setSpeedTimes(double speedTimes) {
        this.speedTimes = speedTimes;
        return this;
    }

    @Override
    public String toString() {
        // Only the inherited code, msg, detailMsg and ctx are printed, and none of the certificate
        // fields appear.
        return "CertMgrResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", detailMsg='" + detailMsg + '\'' +
                ", ctx=" + Arrays.toString(ctx) +
                '}';
    }

    @Override
    public CertMgrResponse clone() {
        try {
            // The checked exception is rethrown unchecked so callers need no throws clause, and
            // nothing in this method duplicates the arrays.
            return (CertMgrResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public CertMgrResponse setCode(int code) {
        super.setCode(code);
        return this;
    }

    @Override
    public CertMgrResponse setCtx(byte[] ctx) {
        super.setCtx(ctx);
        return this;
    }

    @Override
    public CertMgrResponse setDetailMsg(String detailMsg) {
        super.setDetailMsg(detailMsg);
        return this;
    }

    @Override
    public CertMgrResponse setMsg(String msg) {
        super.setMsg(msg);
        return this;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getOriginData.
     */
    public CertMgrResponse setOriginData(byte[] originData) {
        this.originData = originData;
        return this;
    }
}
