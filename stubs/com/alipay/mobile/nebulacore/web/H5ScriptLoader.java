/* Stand-in for mPaaS H5 container (Nebula): puts the JS bridge and page values into a page once its document is loaded. */
package com.alipay.mobile.nebulacore.web;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;

import java.util.LinkedHashMap;
import java.util.Map;

public class H5ScriptLoader {

    public volatile boolean bridgeLoaded;
    public volatile boolean bizLoaded;

    private final H5Page page;
    private final H5WebView webView;
    private final Map<String, String> pageParams = new LinkedHashMap<String, String>();

    public H5ScriptLoader(H5Page page, H5WebView webView) {
        this.page = page;
        this.webView = webView;
    }

    /** Injects the bridge and the values set with setParamsToWebPage. */
    public void loadScript() {
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript(H5BridgeImpl.BRIDGE_JS, null);
        bridgeLoaded = true;
        for (Map.Entry<String, String> e : pageParams.entrySet()) {
            webView.evaluateJavascript(assign(e.getKey(), e.getValue()), null);
        }
        bizLoaded = true;
    }

    /** A new document is loading: nothing is in it yet. */
    public void resetBridge() {
        bridgeLoaded = false;
        bizLoaded = false;
    }

    /** Sets window[name] = value in the page, now if the bridge is in, and on every later load. */
    public void setParamsToWebPage(String name, String value) {
        if (name == null) {
            return;
        }
        pageParams.put(name, value);
        if (bridgeLoaded && webView != null) {
            webView.evaluateJavascript(assign(name, value), null);
        }
    }

    public void loadDynamicJs4Jsapi(APWebView view, String js) {
        if (view != null && js != null) {
            view.evaluateJavascript(js, null);
        }
    }

    private static String assign(String name, String value) {
        return "window[" + JSON.toJSONString(name) + "]=" + JSON.toJSONString(value) + ";";
    }
}
