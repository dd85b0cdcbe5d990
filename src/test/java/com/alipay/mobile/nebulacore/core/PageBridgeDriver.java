package com.alipay.mobile.nebulacore.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;

import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * Test side of a page: what the injected script does for AlipayJSBridge.call(func, param, cb),
 * and what the bridge hands back to AlipayJSBridge._invokeJS for that callback.
 */
public class PageBridgeDriver {

    public final H5Page page;
    private final ShadowWebView shadowWebView;
    private final Object jsInterface;

    /** A page made by the H5Service that the MicroApplicationContext finds. */
    public PageBridgeDriver(Activity activity, String appId, String url) {
        Bundle params = new Bundle();
        params.putString("appId", appId);
        params.putString("url", url);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        page = h5Service.createPage(activity, bundle);
        WebView webView = ((AndroidWebView) ((H5WebView) page.getWebView()).getInternalContentView()).getWebView();
        shadowWebView = shadowOf(webView);
        jsInterface = shadowWebView.getJavascriptInterface(H5BridgeImpl.JS_INTERFACE);
    }

    public void call(String func, JSONObject param, String clientId) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("func", func);
        msg.put("param", param);
        msg.put("clientId", clientId);
        // Invokes the page-facing JavaScript interface the way the injected script does.
        // setAccessible allows a class that is not public.
        Method postMessage = jsInterface.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(jsInterface, msg.toJSONString());
    }

    /** The callback message for clientId, waiting up to two seconds for plugins that answer off the main thread. */
    public JSONObject awaitCallback(String clientId) throws Exception {
        // 200 rounds of 10 ms give the two-second limit.
        for (int i = 0; i < 200; i++) {
            // Runs callbacks posted to the main thread before the evaluated script is read.
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowWebView.getLastEvaluatedJavascript();
            // Only the most recent evaluated script is seen, and the match is by substring.
            // clientIds must be unique and not contained in one another.
            if (js != null && js.contains(clientId)) {
                // The argument is a JSON string literal. The first parse unquotes it and the
                // second parses the object inside, so "{\"a\":1}" becomes {"a":1}.
                String arg = js.substring(js.indexOf("_invokeJS(") + "_invokeJS(".length(), js.lastIndexOf(')'));
                return JSON.parseObject(JSON.parseObject(arg, String.class));
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no callback for " + clientId);
    }
}
