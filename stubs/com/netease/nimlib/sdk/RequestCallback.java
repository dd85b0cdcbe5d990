/* Stand-in for the NetEase IM SDK's RequestCallback: the outcome of one request. */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
