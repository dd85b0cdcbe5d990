/* Stand-in for mPaaS NebulaX engine layer: makes the web view of a NebulaX page: Android's own WebView (the UC engine is not shipped). */
package com.alipay.mobile.nebulax.engine.webclient;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.android.AndroidWebView;

public class WebViewFactory {

    private static final WebViewFactory INSTANCE = new WebViewFactory();

    public static WebViewFactory getInstance() {
        return INSTANCE;
    }

    public APWebView createWebView(String bizType, Activity activity, Bundle startParams, boolean useForEmbed) {
        return new AndroidWebView(activity);
    }
}
