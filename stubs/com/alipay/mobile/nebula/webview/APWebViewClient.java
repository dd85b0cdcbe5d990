/* Stand-in for mPaaS H5 container (Nebula): the page-load callbacks of an APWebView; each defaults to the engine's own handling (false / null / nothing; SSL errors and auth requests are cancelled). */
package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface APWebViewClient {

    default boolean shouldOverrideKeyEvent(APWebView webView, KeyEvent keyEvent) {
        return false;
    }

    default WebResourceResponse shouldInterceptRequest(APWebView webView, String url) {
        return null;
    }

    default WebResourceResponse shouldInterceptRequest(APWebView webView, APWebResourceRequest request) {
        return null;
    }

    default boolean shouldOverrideUrlLoadingForUC(APWebView webView, String url, int type) {
        return false;
    }

    default String getPageUrl() {
        return null;
    }

    default boolean shouldOverrideUrlLoading(APWebView webView, String url) {
        return false;
    }

    default boolean shouldInterceptResponse(APWebView webView, HashMap<String, String> response) {
        return false;
    }

    default void onResourceResponse(APWebView webView, HashMap<String, String> response) {
    }

    default void onPageStarted(APWebView webView, String url, Bitmap favicon) {
    }

    default void onPageFinished(APWebView webView, String url, long pageSize) {
    }

    default void onResourceFinishLoad(APWebView webView, String url, long pageSize) {
    }

    default void onLoadResource(APWebView webView, String url) {
    }

    default void onScaleChanged(APWebView webView, float oldScale, float newScale) {
    }

    default void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl) {
    }

    default void onReceivedSslError(APWebView webView, APSslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    default void onFormResubmission(APWebView webView, Message dontResend, Message resend) {
    }

    default void onUnhandledKeyEvent(APWebView webView, KeyEvent keyEvent) {
    }

    default void onReceivedLoginRequest(APWebView webView, String realm, String account, String args) {
    }

    default void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload) {
    }

    default void onTooManyRedirects(APWebView webView, Message cancelMsg, Message continueMsg) {
    }

    default void onReceivedHttpAuthRequest(APWebView webView, APHttpAuthHandler handler, String host, String realm) {
        handler.cancel();
    }

    default void onFirstVisuallyRender(APWebView webView) {
    }

    default void onWebViewEvent(APWebView webView, int what, Object object) {
    }

    default void onReceivedHttpError(APWebView webView, int statusCode, String requestUrl) {
    }

    default Map getRequestMap() {
        return null;
    }

    default String getJSBridge() {
        return null;
    }

    default void onReceivedResponseHeader(Map<String, List<String>> headers) {
    }
}
