/* Stand-in for the SMF SDK's response base: return code, messages and the native context. */
package com.zentafen.smf.model.response;

public class BaseResponse implements Cloneable {

    protected int code;
    protected String msg;
    protected String detailMsg;
    protected byte[] ctx;
    protected String sdkVersion;

    public boolean isSuccessful() {
        return code == 0;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public BaseResponse setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public byte[] getCtx() {
        return ctx;
    }

    public BaseResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public BaseResponse setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public BaseResponse setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
        return this;
    }

    public BaseResponse setCtx(byte[] ctx) {
        this.ctx = ctx;
        return this;
    }

    @Override
    public BaseResponse clone() throws CloneNotSupportedException {
        return (BaseResponse) super.clone();
    }
}
