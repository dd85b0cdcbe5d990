/* Stand-in for mPaaS's download request: a URL and the file it goes to. */
package com.alipay.mobile.common.transport.download;

import com.alipay.mobile.common.transport.http.HttpUrlRequest;

public class DownloadRequest extends HttpUrlRequest {
    private String mPath;
    private boolean mOnlyWifiRequest;

    public DownloadRequest(String url) {
        super(url);
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public boolean isOnlyWifiRequest() {
        return mOnlyWifiRequest;
    }

    public void setOnlyWifiRequest(boolean onlyWifi) {
        mOnlyWifiRequest = onlyWifi;
    }
}
