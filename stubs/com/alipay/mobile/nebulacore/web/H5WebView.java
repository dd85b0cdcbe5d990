/* Stand-in for mPaaS H5 container (Nebula): the page's web view; passes every call to the engine's APWebView below it. */
package com.alipay.mobile.nebulacore.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.refresh.H5OverScrollListener;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulax.engine.webclient.PageConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class H5WebView implements APWebView {

    private static final AtomicInteger INDEX = new AtomicInteger();

    private APWebView webView;
    private H5Page h5Page;
    private Bundle webViewConfig = new Bundle();
    private int webViewIndex;

    public H5WebView() {
        webViewIndex = INDEX.incrementAndGet();
    }

    public H5WebView(Activity activity, H5Page h5Page, Bundle webViewConfig, APWebView webView, PageConfig pageConfig) {
        this();
        this.h5Page = h5Page;
        this.webView = webView;
        if (webViewConfig != null) {
            this.webViewConfig = webViewConfig;
        }
    }

    public Bundle getWebViewConfig() {
        return webViewConfig;
    }

    public int getWebViewIndex() {
        return webViewIndex;
    }

    public H5Page getH5Page() {
        return h5Page;
    }

    public APWebView getInternalContentView() {
        return webView;
    }

    /** Switches file access from file: urls on or off before the first load. */
    public void init(boolean allowFileAccess) {
        if (webView != null) {
            APWebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(allowFileAccess);
            settings.setAllowFileAccessFromFileURLs(allowFileAccess);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    public void setTextSize(int textZoom) {
        if (webView != null) {
            webView.getSettings().setTextZoom(textZoom);
        }
    }

    public void onRelease() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void execJavaScript4EmbedView(String s, IH5EmbedViewJSCallback ih5EmbedViewJSCallback) {
        if (webView != null) {
            webView.execJavaScript4EmbedView(s, ih5EmbedViewJSCallback);
        }
    }

    @Override
    public void setH5OverScrollListener(H5OverScrollListener h5OverScrollListener) {
        if (webView != null) {
            webView.setH5OverScrollListener(h5OverScrollListener);
        }
    }

    @Override
    public void addJavascriptInterface(Object o, String s) {
        if (webView != null) {
            webView.addJavascriptInterface(o, s);
        }
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean b) {
        if (webView != null) {
            webView.setWebContentsDebuggingEnabled(b);
        }
    }

    @Override
    public void flingScroll(int vx, int vy) {
        if (webView != null) {
            webView.flingScroll(vx, vy);
        }
    }

    @Override
    public boolean zoomIn() {
        return webView == null ? false : webView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return webView == null ? false : webView.zoomOut();
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean b) {
        if (webView != null) {
            webView.setHorizontalScrollbarOverlay(b);
        }
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean b) {
        if (webView != null) {
            webView.setVerticalScrollbarOverlay(b);
        }
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return webView == null ? false : webView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return webView == null ? false : webView.overlayVerticalScrollbar();
    }

    @Override
    public SslCertificate getCertificate() {
        return webView == null ? null : webView.getCertificate();
    }

    @Override
    public void savePassword(String s, String s2, String s3) {
        if (webView != null) {
            webView.savePassword(s, s2, s3);
        }
    }

    @Override
    public void setHttpAuthUsernamePassword(String s, String s2, String s3, String s4) {
        if (webView != null) {
            webView.setHttpAuthUsernamePassword(s, s2, s3, s4);
        }
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String s, String s2) {
        return webView == null ? null : webView.getHttpAuthUsernamePassword(s, s2);
    }

    @Override
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void setNetworkAvailable(boolean b) {
        if (webView != null) {
            webView.setNetworkAvailable(b);
        }
    }

    @Override
    public APWebBackForwardList saveState(Bundle bundle) {
        return webView == null ? null : webView.saveState(bundle);
    }

    @Override
    public APWebBackForwardList restoreState(Bundle bundle) {
        return webView == null ? null : webView.restoreState(bundle);
    }

    @Override
    public void loadUrl(String s, Map<String, String> map) {
        if (webView != null) {
            webView.loadUrl(s, map);
        }
    }

    @Override
    public void postUrl(String s, byte[] bytes) {
        if (webView != null) {
            webView.postUrl(s, bytes);
        }
    }

    @Override
    public void loadData(String s, String s2, String s3) {
        if (webView != null) {
            webView.loadData(s, s2, s3);
        }
    }

    @Override
    public void loadDataWithBaseURL(String s, String s2, String s3, String s4, String s5) {
        if (webView != null) {
            webView.loadDataWithBaseURL(s, s2, s3, s4, s5);
        }
    }

    @Override
    public void evaluateJavascript(String s, ValueCallback<String> valueCallback) {
        if (webView != null) {
            webView.evaluateJavascript(s, valueCallback);
        }
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public boolean canGoBack() {
        return webView == null ? false : webView.canGoBack();
    }

    @Override
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public boolean canGoForward() {
        return webView == null ? false : webView.canGoForward();
    }

    @Override
    public void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    @Override
    public boolean canGoBackOrForward(int i) {
        return webView == null ? false : webView.canGoBackOrForward(i);
    }

    @Override
    public void goBackOrForward(int i) {
        if (webView != null) {
            webView.goBackOrForward(i);
        }
    }

    @Override
    public boolean pageUp(boolean b) {
        return webView == null ? false : webView.pageUp(b);
    }

    @Override
    public boolean pageDown(boolean b) {
        return webView == null ? false : webView.pageDown(b);
    }

    @Override
    public void setInitialScale(int i) {
        if (webView != null) {
            webView.setInitialScale(i);
        }
    }

    @Override
    public void invokeZoomPicker() {
        if (webView != null) {
            webView.invokeZoomPicker();
        }
    }

    @Override
    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return webView == null ? null : webView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return webView == null ? null : webView.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return webView == null ? null : webView.getFavicon();
    }

    @Override
    public int getProgress() {
        return webView == null ? 0 : webView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return webView == null ? 0 : webView.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return webView == null ? 0 : webView.getContentWidth();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public boolean isPaused() {
        return webView == null ? false : webView.isPaused();
    }

    @Override
    public void freeMemory() {
        if (webView != null) {
            webView.freeMemory();
        }
    }

    @Override
    public void clearCache(boolean b) {
        if (webView != null) {
            webView.clearCache(b);
        }
    }

    @Override
    public void clearFormData() {
        if (webView != null) {
            webView.clearFormData();
        }
    }

    @Override
    public void clearHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    @Override
    public void clearSslPreferences() {
        if (webView != null) {
            webView.clearSslPreferences();
        }
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        return webView == null ? null : webView.copyBackForwardList();
    }

    @Override
    public void setDownloadListener(APDownloadListener apDownloadListener) {
        if (webView != null) {
            webView.setDownloadListener(apDownloadListener);
        }
    }

    @Override
    public void setWebViewClient(APWebViewClient apWebViewClient) {
        if (webView != null) {
            webView.setWebViewClient(apWebViewClient);
        }
    }

    @Override
    public void setWebChromeClient(APWebChromeClient apWebChromeClient) {
        if (webView != null) {
            webView.setWebChromeClient(apWebChromeClient);
        }
    }

    @Override
    public void removeJavascriptInterface(String s) {
        if (webView != null) {
            webView.removeJavascriptInterface(s);
        }
    }

    @Override
    public APWebSettings getSettings() {
        return webView == null ? null : webView.getSettings();
    }

    @Override
    public APHitTestResult getHitTestResult() {
        return webView == null ? null : webView.getHitTestResult();
    }

    @Override
    public Picture capturePicture() {
        return webView == null ? null : webView.capturePicture();
    }

    @Override
    public void setAPWebViewListener(APWebViewListener apWebViewListener) {
        if (webView != null) {
            webView.setAPWebViewListener(apWebViewListener);
        }
    }

    @Override
    public View getView() {
        return webView == null ? null : webView.getView();
    }

    @Override
    public WebViewType getType() {
        return webView == null ? null : webView.getType();
    }

    @Override
    public String getVersion() {
        return webView == null ? null : webView.getVersion();
    }

    @Override
    public H5Plugin getH5NumInputKeyboard() {
        return webView == null ? null : webView.getH5NumInputKeyboard();
    }

    @Override
    public H5Plugin getH5NativeInput() {
        return webView == null ? null : webView.getH5NativeInput();
    }

    @Override
    public void setScale(float v) {
        if (webView != null) {
            webView.setScale(v);
        }
    }

    @Override
    public float getScale() {
        return webView == null ? 0 : webView.getScale();
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean b) {
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(b);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean b) {
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(b);
        }
    }

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback h5ScrollChangedCallback) {
        if (webView != null) {
            webView.setOnScrollChangedCallback(h5ScrollChangedCallback);
        }
    }

    @Override
    public int getScrollY() {
        return webView == null ? 0 : webView.getScrollY();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return webView == null ? false : webView.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean getCurrentPageSnapshot(Rect rect, Rect rect2, Bitmap bitmap, boolean b, int i) {
        return webView == null ? false : webView.getCurrentPageSnapshot(rect, rect2, bitmap, b, i);
    }

    @Override
    public void loadUrl(String s) {
        if (webView != null) {
            webView.loadUrl(s);
        }
    }
}
