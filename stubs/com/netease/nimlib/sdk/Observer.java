package com.netease.nimlib.sdk;

import java.io.Serializable;

/* Stand-in for the NetEase IM SDK's Observer: receives one kind of event. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
