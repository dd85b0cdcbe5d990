/* Stand-in for JsBridge's BridgeHandler: handles a message from the page and answers through the function. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
