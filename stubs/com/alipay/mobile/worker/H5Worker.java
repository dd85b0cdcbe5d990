/* Stand-in for mPaaS worker (tiny-app service worker): a worker script's host; messages go to the worker. */
package com.alipay.mobile.worker;

public interface H5Worker {

    void onAlipayJSBridgeReady();

    void sendMessageToWorker(String bizType, String eventName, String message);
}
