/* Stand-in for mPaaS's HTTP failure: a code and a message. */
package com.alipay.mobile.common.transport.http;

public class HttpException extends java.io.IOException {
    private final int mCode;
    private final String mMsg;

    public HttpException(Integer code, String msg) {
        super("[" + code + "] " + msg);
        mCode = code == null ? 0 : code;
        mMsg = msg;
    }

    public HttpException(Integer code, String msg, Throwable cause) {
        super("[" + code + "] " + msg, cause);
        mCode = code == null ? 0 : code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
