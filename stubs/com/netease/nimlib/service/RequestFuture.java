/* Stand-in for the NetEase IM SDK's RequestFuture: the future of one sent request; its callback hears the request's outcome. */
package com.netease.nimlib.service;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

@SuppressWarnings("rawtypes")
public abstract class RequestFuture<T extends Request> implements AbortableFuture {

    private final T request;
    private RequestCallback callback;

    public RequestFuture(T request) {
        this.request = request;
        request.setFuture(this);
    }

    @Override
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /** The request did not get through. */
    public void fail(int code) {
        if (callback != null) {
            callback.onFailed(code);
        }
    }
}
