/* Stand-in for mPaaS H5 container (Nebula): the browser-chrome callbacks of an APWebView (dialogs, title, progress, file chooser); each defaults to the engine's own handling (false / null / nothing). */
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

    default boolean onJsAlert(APWebView webView, String url, String message, APJsResult result) {
        return false;
    }

    default boolean onJsConfirm(APWebView webView, String url, String message, APJsResult result) {
        return false;
    }

    default boolean onJsPrompt(APWebView webView, String url, String message, String defaultValue, APJsPromptResult result) {
        return false;
    }

    default void openFileChooser(ValueCallback valueCallback, boolean capture) {
    }

    default void openFileChooser(ValueCallback valueCallback, boolean capture, APFileChooserParams params) {
    }

    default void onProgressChanged(APWebView webView, int newProgress) {
    }

    default void onReceivedTitle(APWebView webView, String title) {
    }

    default void onReceivedIcon(APWebView webView, Bitmap icon) {
    }

    default void onReceivedTouchIconUrl(APWebView webView, String url, boolean precomposed) {
    }

    default void onShowCustomView(View view, CustomViewCallback callback) {
    }

    default void onHideCustomView() {
    }

    default boolean onCreateWindow(APWebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    default void onRequestFocus(APWebView webView) {
    }

    default void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    default void onGeolocationPermissionsHidePrompt() {
    }

    default boolean onJsBeforeUnload(APWebView webView, String url, String message, APJsResult result) {
        return false;
    }

    default void onCloseWindow(APWebView webView) {
    }

    default void getVisitedHistory(ValueCallback<String[]> callback) {
    }

    default boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    default Bitmap getDefaultVideoPoster() {
        return null;
    }

    default View getVideoLoadingProgressView() {
        return null;
    }
}
