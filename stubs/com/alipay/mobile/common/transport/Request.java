/* Stand-in for mPaaS's transport request: cancel state, callback and tags. */
package com.alipay.mobile.common.transport;

import java.util.HashMap;
import java.util.Map;

public abstract class Request {
    private volatile boolean mCanceled;
    private String mCancelMsg;
    private TransportCallback mCallback;
    private final Map<String, String> mTags = new HashMap<>();

    public boolean isCanceled() {
        return mCanceled;
    }

    public void cancel(String msg) {
        mCancelMsg = msg;
        mCanceled = true;
    }

    public String getCancelMsg() {
        return mCancelMsg;
    }

    public void setTransportCallback(TransportCallback callback) {
        mCallback = callback;
    }

    public TransportCallback getCallback() {
        return mCallback;
    }

    public String getTag(String key) {
        return mTags.get(key);
    }

    public void addTags(String key, String value) {
        mTags.put(key, value);
    }
}
