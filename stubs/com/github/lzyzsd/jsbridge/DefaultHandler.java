/* Stand-in for JsBridge's DefaultHandler: the handler for messages sent without a handler name; it answers each with an empty response. */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
