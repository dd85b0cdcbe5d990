/* Stand-in for mPaaS's HTTP response: code, message, headers and body. */
package com.alipay.mobile.common.transport.http;

import com.alipay.mobile.common.transport.Response;

public class HttpUrlResponse extends Response {
    private final HttpUrlHeader mHeader;
    private final int mCode;
    private final String mMsg;

    public HttpUrlResponse(HttpUrlHeader header, int code, String msg, byte[] data) {
        mHeader = header;
        mCode = code;
        mMsg = msg;
        mResData = data;
        if (header != null) {
            mContentType = header.getHead("Content-Type");
        }
    }

    public HttpUrlHeader getHeader() {
        return mHeader;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
