/* Stand-in for mPaaS H5 container (Nebula): the container's global entry: provider manager, event dispatcher, service, bridge script. */
package com.alipay.mobile.nebulacore;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.impl.H5ServiceImpl;
import com.alipay.mobile.nebula.dev.H5BugMeManager;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.core.H5EventDispatcher;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Nebula {

    private static final String TAG = "Nebula";

    public static boolean DEBUG = false;

    public static boolean isDSL = false;

    private static final H5EventDispatcher DISPATCHER = new H5EventDispatcher();
    private static final AtomicInteger PAGE_ID = new AtomicInteger();

    private static final H5BugMeManager BUG_ME_MANAGER = new H5BugMeManager() {
        @Override
        public void setWebViewDebugging(String url, APWebView webView) {
        }

        @Override
        public boolean hasAccessToDebug(String url) {
            return false;
        }
    };

    public static H5ProviderManager getProviderManager() {
        return H5ProviderManagerImpl.getInstance();
    }

    public static H5EventDispatcher getDispatcher() {
        return DISPATCHER;
    }

    public static H5ServiceImpl getService() {
        return H5ServiceImpl.getInstance();
    }

    public static H5BugMeManager getH5BugMeManager() {
        return BUG_ME_MANAGER;
    }

    /** No behaviour log handler is installed. */
    public static Object getH5LogHandler() {
        return null;
    }

    public static int getPageId() {
        return PAGE_ID.incrementAndGet();
    }

    public static void removeBridgeTimeParam(JSONObject params) {
        if (params != null) {
            params.remove("startFromExternal");
            params.remove("ap_framework_sceneId");
        }
    }

    /** The bridge script, with the page's startup params as window.ALIPAYH5STARTUPPARAMS. */
    public static String loadJsBridge(Map<String, String> params, String token, int type, int webViewId) {
        StringBuilder js = new StringBuilder();
        String startup = params == null ? null : params.get("startupParams");
        if (!TextUtils.isEmpty(startup)) {
            js.append("window.ALIPAYH5STARTUPPARAMS=").append(startup).append(";");
        }
        js.append(H5BridgeImpl.BRIDGE_JS);
        return js.toString();
    }

    public static boolean interceptSchemeForTiny(String url, H5Page page) {
        return false;
    }

    public static boolean enableOpenScheme(String url, Bundle params) {
        return false;
    }

    public static boolean enableLongClick(H5Page page) {
        return false;
    }

    /** Hands the url to the system browser. */
    public static void openInBrowser(H5Page page, String url, JSONObject param) {
        if (page == null || page.getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            page.getContext().getContext().startActivity(intent);
        } catch (Exception e) {
            H5Log.e(TAG, "openInBrowser " + url, e);
        }
    }
}
