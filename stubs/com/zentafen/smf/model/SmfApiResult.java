/* Stand-in for the SMF SDK's call result: the native return code, its message and whatever the call produced. */
package com.zentafen.smf.model;

import com.zentafen.smf.constant.CertStatus;

import java.net.Socket;

public class SmfApiResult {

    private int code;
    private String message;
    private byte[] certRequest;
    private String certList;
    private byte[] authResp;
    private byte[] ctx;
    private String revokeMessage;
    private byte[] cctx;
    private String certCid;
    private String certInfo;
    private CertStatus certStatus;
    private byte[] cipherText;
    private byte[] cipherVerifyFlag;
    private String data;
    private byte[] dctx;
    private byte[] digestText;
    private int leftDays;
    private byte[] original;
    private String random;
    private byte[] receiveMsg;
    private byte[] sctx;
    private String sdkVersion;
    private int sendLength;
    private String signedMsg;
    private Socket socket;
    private double spendTimes;
    private double speed;
    private byte[] address;
    private byte[] session_heft;
    private String pkcs7Msg;
    private String b64Cert;
    private int retryCount;

    public int getCode() {
        return code;
    }

    public SmfApiResult setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public SmfApiResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public byte[] getCertRequest() {
        return certRequest;
    }

    public SmfApiResult setCertRequest(byte[] certRequest) {
        this.certRequest = certRequest;
        return this;
    }

    public String getCertList() {
        return certList;
    }

    public SmfApiResult setCertList(String certList) {
        this.certList = certList;
        return this;
    }

    public byte[] getAuthResp() {
        return authResp;
    }

    public SmfApiResult setAuthResp(byte[] authResp) {
        this.authResp = authResp;
        return this;
    }

    public byte[] getCtx() {
        return ctx;
    }

    public SmfApiResult setCtx(byte[] ctx) {
        this.ctx = ctx;
        return this;
    }

    public String getRevokeMessage() {
        return revokeMessage;
    }

    public SmfApiResult setRevokeMessage(String revokeMessage) {
        this.revokeMessage = revokeMessage;
        return this;
    }

    public SmfApiResult setCctx(byte[] cctx) {
        this.cctx = cctx;
        return this;
    }

    public String getCertCid() {
        return certCid;
    }

    public SmfApiResult setCertCid(String certCid) {
        this.certCid = certCid;
        return this;
    }

    public String getCertInfo() {
        return certInfo;
    }

    public SmfApiResult setCertInfo(String certInfo) {
        this.certInfo = certInfo;
        return this;
    }

    public CertStatus getCertStatus() {
        return certStatus;
    }

    public SmfApiResult setCertStatus(CertStatus certStatus) {
        this.certStatus = certStatus;
        return this;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public SmfApiResult setCipherText(byte[] cipherText) {
        this.cipherText = cipherText;
        return this;
    }

    public SmfApiResult setCipherVerifyFlag(byte[] cipherVerifyFlag) {
        this.cipherVerifyFlag = cipherVerifyFlag;
        return this;
    }

    public String getData() {
        return data;
    }

    public SmfApiResult setData(String data) {
        this.data = data;
        return this;
    }

    public SmfApiResult setDctx(byte[] dctx) {
        this.dctx = dctx;
        return this;
    }

    public SmfApiResult setDigestText(byte[] digestText) {
        this.digestText = digestText;
        return this;
    }

    public int getLeftDays() {
        return leftDays;
    }

    public SmfApiResult setLeftDays(int leftDays) {
        this.leftDays = leftDays;
        return this;
    }

    public byte[] getOriginal() {
        return original;
    }

    public SmfApiResult setOriginal(byte[] original) {
        this.original = original;
        return this;
    }

    public SmfApiResult setRandom(String random) {
        this.random = random;
        return this;
    }

    public byte[] getReceiveMsg() {
        return receiveMsg;
    }

    public SmfApiResult setReceiveMsg(byte[] receiveMsg) {
        this.receiveMsg = receiveMsg;
        return this;
    }

    public byte[] getSctx() {
        return sctx;
    }

    public SmfApiResult setSctx(byte[] sctx) {
        this.sctx = sctx;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public SmfApiResult setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public SmfApiResult setSendLength(int sendLength) {
        this.sendLength = sendLength;
        return this;
    }

    public String getSignedMsg() {
        return signedMsg;
    }

    public SmfApiResult setSignedMsg(String signedMsg) {
        this.signedMsg = signedMsg;
        return this;
    }

    public Socket getSocket() {
        return socket;
    }

    public SmfApiResult setSocket(Socket socket) {
        this.socket = socket;
        return this;
    }

    public double getSpendTimes() {
        return spendTimes;
    }

    public SmfApiResult setSpendTimes(double spendTimes) {
        this.spendTimes = spendTimes;
        return this;
    }

    public double getSpeed() {
        return speed;
    }

    public SmfApiResult setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public byte[] getAddress() {
        return address;
    }

    public SmfApiResult setAddress(byte[] address) {
        this.address = address;
        return this;
    }

    public SmfApiResult setSession_heft(byte[] session_heft) {
        this.session_heft = session_heft;
        return this;
    }

    public String getPkcs7Msg() {
        return pkcs7Msg;
    }

    public SmfApiResult setPkcs7Msg(String pkcs7Msg) {
        this.pkcs7Msg = pkcs7Msg;
        return this;
    }

    public String getB64Cert() {
        return b64Cert;
    }

    public SmfApiResult setB64Cert(String b64Cert) {
        this.b64Cert = b64Cert;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public SmfApiResult setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
}
