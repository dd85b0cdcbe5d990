/* Stand-in for mPaaS H5 container (Nebula): the web view the container drives, whatever engine is below. */
package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.refresh.H5OverScrollListener;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;

import java.util.Map;

public interface APWebView {

    void execJavaScript4EmbedView(String s, IH5EmbedViewJSCallback ih5EmbedViewJSCallback);

    void setH5OverScrollListener(H5OverScrollListener h5OverScrollListener);

    void addJavascriptInterface(Object o, String s);

    void setWebContentsDebuggingEnabled(boolean b);

    void flingScroll(int vx, int vy);

    boolean zoomIn();

    boolean zoomOut();

    void setHorizontalScrollbarOverlay(boolean b);

    void setVerticalScrollbarOverlay(boolean b);

    boolean overlayHorizontalScrollbar();

    boolean overlayVerticalScrollbar();

    SslCertificate getCertificate();

    void savePassword(String s, String s2, String s3);

    void setHttpAuthUsernamePassword(String s, String s2, String s3, String s4);

    String[] getHttpAuthUsernamePassword(String s, String s2);

    void destroy();

    void setNetworkAvailable(boolean b);

    APWebBackForwardList saveState(Bundle bundle);

    APWebBackForwardList restoreState(Bundle bundle);

    void loadUrl(String s, Map<String, String> map);

    void postUrl(String s, byte[] bytes);

    void loadData(String s, String s2, String s3);

    void loadDataWithBaseURL(String s, String s2, String s3, String s4, String s5);

    void evaluateJavascript(String s, ValueCallback<String> valueCallback);

    void stopLoading();

    void reload();

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();

    boolean canGoBackOrForward(int i);

    void goBackOrForward(int i);

    boolean pageUp(boolean b);

    boolean pageDown(boolean b);

    void setInitialScale(int i);

    void invokeZoomPicker();

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    Bitmap getFavicon();

    int getProgress();

    int getContentHeight();

    int getContentWidth();

    void onPause();

    void onResume();

    boolean isPaused();

    void freeMemory();

    void clearCache(boolean b);

    void clearFormData();

    void clearHistory();

    void clearSslPreferences();

    APWebBackForwardList copyBackForwardList();

    void setDownloadListener(APDownloadListener apDownloadListener);

    void setWebViewClient(APWebViewClient apWebViewClient);

    void setWebChromeClient(APWebChromeClient apWebChromeClient);

    void removeJavascriptInterface(String s);

    APWebSettings getSettings();

    APHitTestResult getHitTestResult();

    Picture capturePicture();

    void setAPWebViewListener(APWebViewListener apWebViewListener);

    View getView();

    WebViewType getType();

    String getVersion();

    H5Plugin getH5NumInputKeyboard();

    H5Plugin getH5NativeInput();

    void setScale(float v);

    float getScale();

    void setVerticalScrollBarEnabled(boolean b);

    void setHorizontalScrollBarEnabled(boolean b);

    void setOnScrollChangedCallback(H5ScrollChangedCallback h5ScrollChangedCallback);

    int getScrollY();

    boolean dispatchKeyEvent(KeyEvent keyEvent);

    boolean getCurrentPageSnapshot(Rect rect, Rect rect2, Bitmap bitmap, boolean b, int i);

    void loadUrl(String s);
}
