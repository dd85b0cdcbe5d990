/* Stand-in for mPaaS H5 container (Nebula): one page: an Android WebView (through H5WebView/AndroidWebView) with the JS bridge, its start params and its page-scoped plugins. */
package com.alipay.mobile.nebulacore.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5WebDriverHelper;
import com.alipay.mobile.h5container.service.impl.H5ServiceImpl;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;

import java.util.concurrent.atomic.AtomicInteger;

public class H5PageImpl extends H5CoreNodeImpl implements H5Page {

    private static final String TAG = "H5PageImpl";
    private static final AtomicInteger PAGE_IDS = new AtomicInteger();

    /** Shown when the page has no url and its app's offline package is not installed. */
    static final String NOT_FOUND_HTML = "<html><head><meta charset=\"utf-8\"></head><body><p>页面不存在</p></body></html>";

    private final Activity activity;
    private final H5Context context;
    private final Bundle params;
    private final H5PluginManager pluginManager = new H5PluginManagerImpl();
    private final H5PageData pageData = new H5PageData();
    private final H5AvailablePageData availablePageData = new H5AvailablePageData();
    private final int webViewId;
    private H5WebView webView;
    private H5BridgeImpl bridge;
    private int pageId;
    private String bridgeToken;
    private boolean containsEmbedView;
    private boolean containsEmbedSurfaceView;

    public H5PageImpl(Activity activity, H5Bundle bundle, H5Session session) {
        this.activity = activity;
        H5Utils.setContext(activity);
        this.context = new H5Context(activity);
        this.params = bundle == null ? new Bundle() : bundle.getParams();
        this.pageId = PAGE_IDS.incrementAndGet();
        this.webViewId = pageId;
        pageData.setAppId(H5Utils.getString(params, "appId"));
        pageData.setPageUrl(H5Utils.getString(params, "url"));
        Bundle config = new Bundle();
        config.putString("bizType", H5Utils.getString(params, "appId"));
        webView = new H5WebView(activity, this, config, new AndroidWebView(activity), null);
        webView.init(false);
        H5UaProvider uaProvider = (H5UaProvider) H5Utils.getProvider(H5UaProvider.class.getName());
        if (uaProvider != null) {
            String ua = uaProvider.getUa(webView.getSettings().getUserAgentString());
            if (!TextUtils.isEmpty(ua)) {
                webView.getSettings().setUserAgentString(ua);
            }
        }
        bridge = new H5BridgeImpl(webView, this);
        webView.addJavascriptInterface(bridge.getJavascriptInterface(), H5BridgeImpl.JS_INTERFACE);
        webView.setWebViewClient(new PageClient());
        setParent(session);
        H5WebDriverHelper helper = H5ServiceImpl.getInstance().getWebDriverHelper();
        if (helper != null) {
            helper.onWebViewCreated(webView);
        }
    }

    /** Loads the url of the start params; without one, the app's offline package, which is not found. */
    public void start() {
        String url = H5Utils.getString(params, "url");
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        } else {
            H5Log.w(TAG, "no url, offline package of " + H5Utils.getString(params, "appId") + " not found");
            webView.loadDataWithBaseURL(null, NOT_FOUND_HTML, "text/html", "utf-8", null);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public H5Context getContext() {
        return context;
    }

    @Override
    public H5Bridge getBridge() {
        return bridge;
    }

    @Override
    public APWebView getWebView() {
        return webView;
    }

    @Override
    public View getContentView() {
        return webView == null ? null : webView.getView();
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public H5Session getSession() {
        return getParent() instanceof H5Session ? (H5Session) getParent() : null;
    }

    @Override
    public H5PageData getPageData() {
        return pageData;
    }

    @Override
    public H5AvailablePageData getAvailablePageData() {
        return availablePageData;
    }

    @Override
    public int getWebViewId() {
        return webViewId;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    @Override
    public String getBridgeToken() {
        return bridgeToken;
    }

    @Override
    public void setBridgeToken(String token) {
        this.bridgeToken = token;
    }

    @Override
    public void setContainsEmbedView(boolean contains) {
        this.containsEmbedView = contains;
    }

    @Override
    public void setContainsEmbedSurfaceView(boolean contains) {
        this.containsEmbedSurfaceView = contains;
    }

    @Override
    public boolean onInterceptError(String url, int statusCode) {
        return false;
    }

    @Override
    public boolean hasContentBeforeRedirect() {
        return webView != null && webView.getContentHeight() > 0;
    }

    @Override
    public boolean exitPage() {
        release();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        return true;
    }

    /** Drops the web view, the bridge and the page's plugins. */
    public void release() {
        H5ServiceImpl.getInstance().removePage(this);
        pluginManager.onRelease();
        H5WebDriverHelper helper = H5ServiceImpl.getInstance().getWebDriverHelper();
        if (helper != null && webView != null) {
            helper.onWebViewDestroyed(webView);
        }
        if (bridge != null) {
            bridge.onRelease();
            bridge = null;
        }
        if (webView != null) {
            webView.onRelease();
            webView = null;
        }
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    private H5WebDriverHelper helper() {
        return H5ServiceImpl.getInstance().getWebDriverHelper();
    }

    /** The page's own client: injects the bridge when a document is loaded, tells the app's driver helper. */
    private class PageClient implements APWebViewClient {

        @Override
        public String getPageUrl() {
            return getUrl();
        }

        @Override
        public boolean shouldOverrideUrlLoading(APWebView view, String url) {
            if (helper() != null) {
                helper().shouldOverrideUrlLoading(view, url);
            }
            return false;
        }

        @Override
        public void onPageStarted(APWebView view, String url, Bitmap favicon) {
            pageData.setPageUrl(url);
            if (helper() != null) {
                helper().onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(APWebView view, String url, long pageSize) {
            if (bridge != null) {
                bridge.loadJsBridge();
            }
            if (helper() != null) {
                helper().onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(APWebView view, int errorCode, String description, String failingUrl) {
            H5Log.w(TAG, "load error " + errorCode + " " + description + " " + failingUrl);
            if (helper() != null) {
                helper().onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error) {
            handler.cancel();
            if (helper() != null) {
                helper().onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public void doUpdateVisitedHistory(APWebView view, String url, boolean isReload) {
            if (helper() != null) {
                helper().doUpdateVisitedHistory(view, url, isReload);
            }
        }

        @Override
        public void onReceivedHttpError(APWebView view, int statusCode, String requestUrl) {
            H5Log.w(TAG, "http error " + statusCode + " " + requestUrl);
        }
    }
}
