package com.bravaza.mobilehub.video.live.core.processor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.video.live.core.PLVWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Handles the live page's floating-window calls (JS bridge handlers named after the callback
 * methods). clickProduct's data is a JSON object with width, height (dp), canRestore, data and
 * routerUrl.
 */
public class PLVFloatingWebViewProcessor {

    /**
     * Each method is called from the bridge handler of the same name.
     */
    public interface IPLVFloatingCallback {
        void changeToNormal();

        void closeWindow();

        void getBaseInfo();

        void clickProduct(int width, int height, boolean canRestore, String data, String routerUrl);
    }

    private final PLVWebView webView;
    /**
     * Stays null until registerJSHandler. Until then, calls from the page are dropped.
     */
    private IPLVFloatingCallback callback;

    public PLVFloatingWebViewProcessor(PLVWebView webView) {
        this.webView = webView;
    }

    /**
     * Called by PLVWebView.registerProcessor: the page's calls reach this processor.
     */
    public void attach() {
        // No handler answers through function, so the page gets no response to any of these calls.
        webView.registerHandler("changeToNormal", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (callback != null) {
                    callback.changeToNormal();
                }
            }
        });
        webView.registerHandler("closeWindow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (callback != null) {
                    callback.closeWindow();
                }
            }
        });
        webView.registerHandler("getBaseInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (callback != null) {
                    callback.getBaseInfo();
                }
            }
        });
        webView.registerHandler("clickProduct", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (callback == null) {
                    return;
                }
                // A null or empty data string parses to null and is replaced with an empty object,
                // so every field takes its default.
                JSONObject json = JSON.parseObject(data);
                if (json == null) {
                    json = new JSONObject();
                }
                // Missing fields give width and height 0, canRestore false, and null data and
                // routerUrl.
                callback.clickProduct(json.getIntValue("width"), json.getIntValue("height"),
                        json.getBooleanValue("canRestore"), json.getString("data"), json.getString("routerUrl"));
            }
        });
    }

    public void registerJSHandler(IPLVFloatingCallback callback) {
        this.callback = callback;
    }
}
