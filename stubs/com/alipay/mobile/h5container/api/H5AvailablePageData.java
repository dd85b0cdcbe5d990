/* Stand-in for mPaaS H5 container (Nebula): request counts and times of a page's current load. */
package com.alipay.mobile.h5container.api;

public class H5AvailablePageData {

    private long pageStartTime;
    private long finishedLoadTime;
    private int pendingRequests;
    private int requestCount;

    public synchronized void clear() {
        pageStartTime = 0;
        finishedLoadTime = 0;
        pendingRequests = 0;
        requestCount = 0;
    }

    public synchronized void setPageStartTime(long time) {
        pageStartTime = time;
    }

    public synchronized void reportDidFinishedLoadDate(long time) {
        finishedLoadTime = time;
    }

    public synchronized void reportReqStart() {
        pendingRequests++;
        requestCount++;
    }

    public synchronized void reportReqEnd() {
        if (pendingRequests > 0) {
            pendingRequests--;
        }
    }
}
