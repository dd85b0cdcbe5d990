/* Stand-in for mPaaS H5 container (Nebula): keeps page figures for the automated test tools (debug only). */
package com.alipay.mobile.nebula.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.webview.APWebView;

public class TestDataUtils {

    private static final JSONObject PARAMS = new JSONObject();

    public static synchronized void storeJSParams(String key, Object value) {
        PARAMS.put(key, value);
    }

    /** Puts the kept figures into the page as window.__nebulaTestData. */
    public static synchronized void injectJSParams(APWebView webView) {
        if (webView != null) {
            webView.evaluateJavascript("window.__nebulaTestData=" + PARAMS.toJSONString() + ";", null);
        }
    }
}
