/* Stand-in for mPaaS worker (tiny-app service worker): a worker hosted in a web view; no worker script runs here, so messages to it are logged and dropped. */
package com.alipay.mobile.worker;

import android.util.Log;

public class WebWorker implements H5Worker {

    private final String bridgeToken;
    private volatile boolean bridgeReady;

    public WebWorker(String bridgeToken) {
        this.bridgeToken = bridgeToken == null ? "" : bridgeToken;
    }

    public String getBridgeToken() {
        return bridgeToken;
    }

    @Override
    public void onAlipayJSBridgeReady() {
        bridgeReady = true;
    }

    @Override
    public void sendMessageToWorker(String bizType, String eventName, String message) {
        Log.w("WebWorker", "no worker running, message dropped");
    }
}
