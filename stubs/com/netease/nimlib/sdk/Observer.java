/* Stand-in for the NetEase IM SDK's Observer: receives one kind of event. */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
