/* Stand-in for mPaaS dynamic release's request bookkeeping: when it was asked for, and its downloads. */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import com.alipay.mobile.common.transport.download.DownloadRequest;

import java.util.ArrayList;
import java.util.List;

public class RequestInfo {
    public String when;
    private final List<DownloadRequest> mDownloadRequests = new ArrayList<>();

    public RequestInfo(String when) {
        this.when = when;
    }

    public synchronized void addDownloadRequest(DownloadRequest request) {
        mDownloadRequests.add(request);
    }

    public synchronized List<DownloadRequest> getDownloadRequests() {
        return new ArrayList<>(mDownloadRequests);
    }
}
