/* Stand-in for mPaaS NebulaX engine layer: one resource response of a page. */
package com.alipay.mobile.nebulax.engine.api.extensions.model;

public class ResourceResponseInfo {
    public String mUrl;
    public String mMimeType;
    public int mStatusCode;
    public boolean mIsMainDoc;
}
