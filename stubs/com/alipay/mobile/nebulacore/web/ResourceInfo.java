/* Stand-in for mPaaS H5 container (Nebula): one resource request of a page while it loads. */
package com.alipay.mobile.nebulacore.web;

public class ResourceInfo {

    public long mStart;
    public String mMethod;
    public String mUrl;
    public String mMimeType;
    public int mStatusCode;
    public boolean mIsMainDoc;

    public ResourceInfo(long startTime, String method) {
        this.mStart = startTime;
        this.mMethod = method;
    }
}
