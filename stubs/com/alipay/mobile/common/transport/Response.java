/* Stand-in for mPaaS's transport response: the body bytes and content type. */
package com.alipay.mobile.common.transport;

public class Response {
    protected byte[] mResData;
    protected String mContentType;

    public byte[] getResData() {
        return mResData;
    }

    public void setResData(byte[] data) {
        mResData = data;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }
}
