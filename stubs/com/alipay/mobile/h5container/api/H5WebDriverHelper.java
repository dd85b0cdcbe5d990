/* Stand-in for mPaaS H5 container (Nebula): the app's hook on page load events of every web view. */
package com.alipay.mobile.h5container.api;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.ConsoleMessage;

import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebView;

public interface H5WebDriverHelper {

    void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload);

    void onPageFinished(APWebView webView, String url);

    void onPageStarted(APWebView webView, String url, Bitmap favicon);

    void onConsoleMessage(ConsoleMessage consoleMessage);

    void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl);

    void onReceivedSslError(APWebView webView, APSslErrorHandler handler, SslError error);

    void onWebViewCreated(APWebView webView);

    void onWebViewDestroyed(APWebView webView);

    void shouldOverrideUrlLoading(APWebView webView, String url);
}
