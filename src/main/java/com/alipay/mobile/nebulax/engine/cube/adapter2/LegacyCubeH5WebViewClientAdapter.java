/*
 * Answers every web view client callback with no action: void callbacks return at once, boolean
 * queries return false, and the other queries return null. It holds no state, so one instance can
 * serve any number of calls in any order. LegacyCubeH5WebViewAdapter stores an instance through
 * setWebViewClientAdapter and hands it out from getWebViewClient.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter2;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LegacyCubeH5WebViewClientAdapter implements NXH5WebViewClientAdapter {

    /**
     * No JS bridge script is provided, and callers get null rather than an empty string.
     */
    @Override public final String getJSBridge() {
        return null;
    }

    @Override public final void onPageStarted(APWebView apWebView, String s, Bitmap bitmap) {

    }

    @Override public final void onPageFinished(APWebView apWebView, String s, long l) {

    }

    @Override public final void onResourceResponse(APWebView apWebView, HashMap<String, String> hashMap) {

    }

    @Override public final void onResourceFinishLoad(APWebView apWebView, String s, long l) {

    }

    /**
     * Both request-interception overloads return null, so no substitute response is supplied for
     * any request.
     */
    @Override public final WebResourceResponse shouldInterceptRequest(APWebView apWebView, APWebResourceRequest apWebResourceRequest) {
        return null;
    }

    @Override public final void onReceivedError(APWebView apWebView, int i, String s, String s2) {

    }

    @Override public final WebResourceResponse shouldInterceptRequest(APWebView apWebView, String s) {
        return null;
    }

    @Override public final void onReceivedHttpError(APWebView apWebView, int i, String s) {

    }

    @Override public final boolean shouldOverrideUrlLoadingForUC(APWebView apWebView, String s, int i) {
        return false;
    }

    /**
     * Returning false here and in the other boolean hooks leaves every response, key event and URL
     * load unhandled by this adapter.
     */
    @Override public final boolean shouldInterceptResponse(APWebView apWebView, HashMap<String, String> hashMap) {
        return false;
    }

    @Override public final void onWebViewEvent(APWebView apWebView, int i, Object o) {

    }

    @Override public final void onFirstVisuallyRender(APWebView apWebView) {

    }

    @Override public final void onFormResubmission(APWebView apWebView, Message message, Message message2) {

    }

    @Override public final void doUpdateVisitedHistory(APWebView apWebView, String s, boolean b) {

    }

    @Override public final void onReceivedSslError(APWebView apWebView, APSslErrorHandler apSslErrorHandler, SslError sslError) {

    }

    @Override public final void onReceivedHttpAuthRequest(APWebView apWebView, APHttpAuthHandler apHttpAuthHandler, String s, String s2) {

    }

    @Override public final boolean shouldOverrideKeyEvent(APWebView apWebView, KeyEvent keyEvent) {
        return false;
    }

    @Override public final void onUnhandledKeyEvent(APWebView apWebView, KeyEvent keyEvent) {

    }

    @Override public final void onScaleChanged(APWebView apWebView, float v, float v2) {

    }

    @Override public final void onReceivedLoginRequest(APWebView apWebView, String s, String s2, String s3) {

    }

    @Override public final void onReceivedResponseHeader(Map<String, List<String>> map) {

    }

    @Override public final void onTooManyRedirects(APWebView webView, Message cancelMsg, Message continueMsg) {

    }

    /**
     * Null rather than an empty map, so callers must check before iterating.
     */
    @Override public final Map getRequestMap() {
        return null;
    }

    /**
     * The page, share and redirect URLs are not tracked here, and all three read as null.
     */
    @Override public final String getPageUrl() {
        return null;
    }

    @Override public final String getShareUrl() {
        return null;
    }

    @Override public final String getRedirectUrl() {
        return null;
    }

    /**
     * No URL load is taken over here, and false leaves every load to the caller.
     */
    @Override public final boolean shouldOverrideUrlLoading(APWebView webView, String url) {
        return false;
    }

    @Override public final void onLoadResource(APWebView apWebView, String s) {

    }
}
