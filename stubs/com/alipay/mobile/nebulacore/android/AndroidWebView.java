/* Stand-in for mPaaS H5 container (Nebula): the APWebView over Android's own WebView (the system engine). */
package com.alipay.mobile.nebulacore.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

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

import java.util.Map;

public class AndroidWebView implements APWebView {

    private final WebView webView;
    private final AndroidWebSettings settings;
    private final AndroidWebViewClient client;
    private final AndroidWebChromeClient chromeClient;
    private APWebViewListener webViewListener;
    private H5OverScrollListener overScrollListener;
    private boolean paused;

    @SuppressLint("SetJavaScriptEnabled")
    public AndroidWebView(Context context) {
        webView = new WebView(context);
        settings = new AndroidWebSettings(webView.getSettings());
        client = new AndroidWebViewClient(this);
        chromeClient = new AndroidWebChromeClient(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void execJavaScript4EmbedView(String s, IH5EmbedViewJSCallback ih5EmbedViewJSCallback) {
        final IH5EmbedViewJSCallback c = ih5EmbedViewJSCallback;
        webView.evaluateJavascript(s, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (c != null) {
                    c.onReceiveValue(value);
                }
            }
        });
    }

    @Override
    public void setH5OverScrollListener(H5OverScrollListener h5OverScrollListener) {
        this.overScrollListener = h5OverScrollListener;
    }

    @Override
    public void addJavascriptInterface(Object o, String s) {
        webView.addJavascriptInterface(o, s);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean b) {
        WebView.setWebContentsDebuggingEnabled(b);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        webView.flingScroll(vx, vy);
    }

    @Override
    public boolean zoomIn() {
        return webView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return webView.zoomOut();
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean b) {
        webView.setHorizontalScrollbarOverlay(b);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean b) {
        webView.setVerticalScrollbarOverlay(b);
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return webView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return webView.overlayVerticalScrollbar();
    }

    @Override
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public void savePassword(String s, String s2, String s3) {
        
    }

    @Override
    public void setHttpAuthUsernamePassword(String s, String s2, String s3, String s4) {
        WebViewDatabase.getInstance(webView.getContext()).setHttpAuthUsernamePassword(s, s2, s3, s4);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String s, String s2) {
        return WebViewDatabase.getInstance(webView.getContext()).getHttpAuthUsernamePassword(s, s2);
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void setNetworkAvailable(boolean b) {
        webView.setNetworkAvailable(b);
    }

    @Override
    public APWebBackForwardList saveState(Bundle bundle) {
        android.webkit.WebBackForwardList list = webView.saveState(bundle);
        return list == null ? null : new AndroidBackForwardList(list);
    }

    @Override
    public APWebBackForwardList restoreState(Bundle bundle) {
        android.webkit.WebBackForwardList list = webView.restoreState(bundle);
        return list == null ? null : new AndroidBackForwardList(list);
    }

    @Override
    public void loadUrl(String s, Map<String, String> map) {
        webView.loadUrl(s, map);
    }

    @Override
    public void postUrl(String s, byte[] bytes) {
        webView.postUrl(s, bytes);
    }

    @Override
    public void loadData(String s, String s2, String s3) {
        webView.loadData(s, s2, s3);
    }

    @Override
    public void loadDataWithBaseURL(String s, String s2, String s3, String s4, String s5) {
        webView.loadDataWithBaseURL(s, s2, s3, s4, s5);
    }

    @Override
    public void evaluateJavascript(String s, ValueCallback<String> valueCallback) {
        webView.evaluateJavascript(s, valueCallback);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public boolean canGoBackOrForward(int i) {
        return webView.canGoBackOrForward(i);
    }

    @Override
    public void goBackOrForward(int i) {
        webView.goBackOrForward(i);
    }

    @Override
    public boolean pageUp(boolean b) {
        return webView.pageUp(b);
    }

    @Override
    public boolean pageDown(boolean b) {
        return webView.pageDown(b);
    }

    @Override
    public void setInitialScale(int i) {
        webView.setInitialScale(i);
    }

    @Override
    public void invokeZoomPicker() {
        webView.invokeZoomPicker();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return webView.getFavicon();
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return webView.getWidth();
    }

    @Override
    public void onPause() {
        paused = true;
        webView.onPause();
    }

    @Override
    public void onResume() {
        paused = false;
        webView.onResume();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void freeMemory() {
        
    }

    @Override
    public void clearCache(boolean b) {
        webView.clearCache(b);
    }

    @Override
    public void clearFormData() {
        webView.clearFormData();
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        webView.clearSslPreferences();
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        android.webkit.WebBackForwardList list = webView.copyBackForwardList();
        return list == null ? null : new AndroidBackForwardList(list);
    }

    @Override
    public void setDownloadListener(APDownloadListener apDownloadListener) {
        final APDownloadListener l = apDownloadListener;
        webView.setDownloadListener(l == null ? null : new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                l.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    @Override
    public void setWebViewClient(APWebViewClient apWebViewClient) {
        client.setClient(apWebViewClient);
        webView.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(APWebChromeClient apWebChromeClient) {
        chromeClient.setClient(apWebChromeClient);
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    public void removeJavascriptInterface(String s) {
        webView.removeJavascriptInterface(s);
    }

    @Override
    public APWebSettings getSettings() {
        return settings;
    }

    @Override
    public APHitTestResult getHitTestResult() {
        final WebView.HitTestResult r = webView.getHitTestResult();
        if (r == null) {
            return null;
        }
        return new APHitTestResult() {
            @Override
            public int getType() {
                return r.getType();
            }

            @Override
            public String getExtra() {
                return r.getExtra();
            }
        };
    }

    @Override
    public Picture capturePicture() {
        return webView.capturePicture();
    }

    @Override
    public void setAPWebViewListener(APWebViewListener apWebViewListener) {
        this.webViewListener = apWebViewListener;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public WebViewType getType() {
        return WebViewType.SYSTEM_BUILD_IN;
    }

    @Override
    public String getVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public H5Plugin getH5NumInputKeyboard() {
        return null;
    }

    @Override
    public H5Plugin getH5NativeInput() {
        return null;
    }

    @Override
    public void setScale(float v) {
        webView.setInitialScale((int) (v * 100));
    }

    @Override
    public float getScale() {
        return webView.getScale();
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean b) {
        webView.setVerticalScrollBarEnabled(b);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean b) {
        webView.setHorizontalScrollBarEnabled(b);
    }

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback h5ScrollChangedCallback) {
        final H5ScrollChangedCallback c = h5ScrollChangedCallback;
        webView.setOnScrollChangeListener(c == null ? null : new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                c.onScroll(scrollX, scrollY);
            }
        });
    }

    @Override
    public int getScrollY() {
        return webView.getScrollY();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return webView.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean getCurrentPageSnapshot(Rect rect, Rect rect2, Bitmap bitmap, boolean b, int i) {
        return false;
    }

    @Override
    public void loadUrl(String s) {
        webView.loadUrl(s);
    }
}
