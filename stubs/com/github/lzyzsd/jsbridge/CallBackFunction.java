/* Stand-in for JsBridge's CallBackFunction: receives a handler's answer. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
