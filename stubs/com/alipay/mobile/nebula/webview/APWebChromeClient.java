/* Stand-in for mPaaS H5 container (Nebula): the browser-chrome callbacks of an APWebView (dialogs, title, progress, file chooser). */
package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

public interface APWebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }

    boolean onJsAlert(APWebView webView, String url, String message, APJsResult result);

    boolean onJsConfirm(APWebView webView, String url, String message, APJsResult result);

    boolean onJsPrompt(APWebView webView, String url, String message, String defaultValue, APJsPromptResult result);

    void openFileChooser(ValueCallback valueCallback, boolean capture);

    void openFileChooser(ValueCallback valueCallback, boolean capture, APFileChooserParams params);

    void onProgressChanged(APWebView webView, int newProgress);

    void onReceivedTitle(APWebView webView, String title);

    void onReceivedIcon(APWebView webView, Bitmap icon);

    void onReceivedTouchIconUrl(APWebView webView, String url, boolean precomposed);

    void onShowCustomView(View view, CustomViewCallback callback);

    void onHideCustomView();

    boolean onCreateWindow(APWebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onRequestFocus(APWebView webView);

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onGeolocationPermissionsHidePrompt();

    boolean onJsBeforeUnload(APWebView webView, String url, String message, APJsResult result);

    void onCloseWindow(APWebView webView);

    void getVisitedHistory(ValueCallback<String[]> callback);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    Bitmap getDefaultVideoPoster();

    View getVideoLoadingProgressView();
}
