/* Stand-in for mPaaS H5 container (Nebula): the page-load callbacks of an APWebView. */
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

    boolean shouldOverrideKeyEvent(APWebView webView, KeyEvent keyEvent);

    WebResourceResponse shouldInterceptRequest(APWebView webView, String url);

    WebResourceResponse shouldInterceptRequest(APWebView webView, APWebResourceRequest request);

    boolean shouldOverrideUrlLoadingForUC(APWebView webView, String url, int type);

    String getPageUrl();

    boolean shouldOverrideUrlLoading(APWebView webView, String url);

    boolean shouldInterceptResponse(APWebView webView, HashMap<String, String> response);

    void onResourceResponse(APWebView webView, HashMap<String, String> response);

    void onPageStarted(APWebView webView, String url, Bitmap favicon);

    void onPageFinished(APWebView webView, String url, long pageSize);

    void onResourceFinishLoad(APWebView webView, String url, long pageSize);

    void onLoadResource(APWebView webView, String url);

    void onScaleChanged(APWebView webView, float oldScale, float newScale);

    void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl);

    void onReceivedSslError(APWebView webView, APSslErrorHandler handler, SslError error);

    void onFormResubmission(APWebView webView, Message dontResend, Message resend);

    void onUnhandledKeyEvent(APWebView webView, KeyEvent keyEvent);

    void onReceivedLoginRequest(APWebView webView, String realm, String account, String args);

    void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload);

    void onTooManyRedirects(APWebView webView, Message cancelMsg, Message continueMsg);

    void onReceivedHttpAuthRequest(APWebView webView, APHttpAuthHandler handler, String host, String realm);

    void onFirstVisuallyRender(APWebView webView);

    void onWebViewEvent(APWebView webView, int what, Object object);

    void onReceivedHttpError(APWebView webView, int statusCode, String requestUrl);

    Map getRequestMap();

    String getJSBridge();

    void onReceivedResponseHeader(Map<String, List<String>> headers);
}
