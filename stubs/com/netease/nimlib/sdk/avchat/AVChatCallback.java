/* Stand-in for the NetEase AVChat SDK's AVChatCallback: the outcome of one room or call request. */
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
