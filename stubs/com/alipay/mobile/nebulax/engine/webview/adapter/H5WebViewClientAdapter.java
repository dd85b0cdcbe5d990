/* Stand-in for mPaaS NebulaX engine layer: the page-load callbacks of a NebulaX web view, passed to its NXH5WebViewClient. */
package com.alipay.mobile.nebulax.engine.webview.adapter;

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
import com.alipay.mobile.nebulax.engine.webclient.NXH5WebViewClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5WebViewClientAdapter implements NXH5WebViewClientAdapter {

    private final NXH5WebViewClient client;

    public H5WebViewClientAdapter(NXH5WebViewClient client) {
        this.client = client;
    }

    @Override
    public String getShareUrl() {
        return client.getPageUrl();
    }

    @Override
    public String getRedirectUrl() {
        return client.getNavigationUrl();
    }

    @Override
    public boolean shouldOverrideKeyEvent(APWebView webView, KeyEvent keyEvent) {
        return client.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView webView, String url) {
        return client.shouldInterceptRequest(webView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView webView, APWebResourceRequest request) {
        return client.shouldInterceptRequest(webView, request);
    }

    @Override
    public boolean shouldOverrideUrlLoadingForUC(APWebView webView, String url, int type) {
        return client.shouldOverrideUrlLoadingForUC(webView, url, type);
    }

    @Override
    public String getPageUrl() {
        return client.getPageUrl();
    }

    @Override
    public boolean shouldOverrideUrlLoading(APWebView webView, String url) {
        return client.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public boolean shouldInterceptResponse(APWebView webView, HashMap<String, String> response) {
        return client.shouldInterceptResponse(webView, response);
    }

    @Override
    public void onResourceResponse(APWebView webView, HashMap<String, String> response) {
        client.onResourceResponse(webView, response);
    }

    @Override
    public void onPageStarted(APWebView webView, String url, Bitmap favicon) {
        client.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onPageFinished(APWebView webView, String url, long pageSize) {
        client.onPageFinished(webView, url, pageSize);
    }

    @Override
    public void onResourceFinishLoad(APWebView webView, String url, long pageSize) {
        client.onResourceFinishLoad(webView, url, pageSize);
    }

    @Override
    public void onLoadResource(APWebView webView, String url) {
        client.onLoadResource(webView, url);
    }

    @Override
    public void onScaleChanged(APWebView webView, float oldScale, float newScale) {
        client.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl) {
        client.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(APWebView webView, APSslErrorHandler handler, SslError error) {
        client.onReceivedSslError(webView, handler, error);
    }

    @Override
    public void onFormResubmission(APWebView webView, Message dontResend, Message resend) {
        client.onFormResubmission(webView, dontResend, resend);
    }

    @Override
    public void onUnhandledKeyEvent(APWebView webView, KeyEvent keyEvent) {
        client.onUnhandledKeyEvent(webView, keyEvent);
    }

    @Override
    public void onReceivedLoginRequest(APWebView webView, String realm, String account, String args) {
        client.onReceivedLoginRequest(webView, realm, account, args);
    }

    @Override
    public void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload) {
        client.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onTooManyRedirects(APWebView webView, Message cancelMsg, Message continueMsg) {
        client.onTooManyRedirects(webView, cancelMsg, continueMsg);
    }

    @Override
    public void onReceivedHttpAuthRequest(APWebView webView, APHttpAuthHandler handler, String host, String realm) {
        client.onReceivedHttpAuthRequest(webView, handler, host, realm);
    }

    @Override
    public void onFirstVisuallyRender(APWebView webView) {
        client.onFirstVisuallyRender(webView);
    }

    @Override
    public void onWebViewEvent(APWebView webView, int what, Object object) {
        client.onWebViewEvent(webView, what, object);
    }

    @Override
    public void onReceivedHttpError(APWebView webView, int statusCode, String requestUrl) {
        client.onReceivedHttpError(webView, statusCode, requestUrl);
    }

    @Override
    public Map getRequestMap() {
        return client.getRequestMap();
    }

    @Override
    public String getJSBridge() {
        return client.getJSBridge();
    }

    @Override
    public void onReceivedResponseHeader(Map<String, List<String>> headers) {
        client.onReceivedResponseHeader(headers);
    }
}
