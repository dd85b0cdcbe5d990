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

    private NXH5WebViewClient client;

    public H5WebViewClientAdapter(NXH5WebViewClient client) {
        this.client = client;
    }

    @Override
    public String getShareUrl() {
        return client == null ? null : client.getPageUrl();
    }

    @Override
    public String getRedirectUrl() {
        return client == null ? null : client.getNavigationUrl();
    }

    @Override
    public boolean shouldOverrideKeyEvent(APWebView webView, KeyEvent keyEvent) {
        return client == null ? false : client.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView webView, String url) {
        return client == null ? null : client.shouldInterceptRequest(webView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView webView, APWebResourceRequest request) {
        return client == null ? null : client.shouldInterceptRequest(webView, request);
    }

    @Override
    public boolean shouldOverrideUrlLoadingForUC(APWebView webView, String url, int type) {
        return client == null ? false : client.shouldOverrideUrlLoadingForUC(webView, url, type);
    }

    @Override
    public String getPageUrl() {
        return client == null ? null : client.getPageUrl();
    }

    @Override
    public boolean shouldOverrideUrlLoading(APWebView webView, String url) {
        return client == null ? false : client.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public boolean shouldInterceptResponse(APWebView webView, HashMap<String, String> response) {
        return client == null ? false : client.shouldInterceptResponse(webView, response);
    }

    @Override
    public void onResourceResponse(APWebView webView, HashMap<String, String> response) {
        if (client != null) {
            client.onResourceResponse(webView, response);
        }
    }

    @Override
    public void onPageStarted(APWebView webView, String url, Bitmap favicon) {
        if (client != null) {
            client.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public void onPageFinished(APWebView webView, String url, long pageSize) {
        if (client != null) {
            client.onPageFinished(webView, url, pageSize);
        }
    }

    @Override
    public void onResourceFinishLoad(APWebView webView, String url, long pageSize) {
        if (client != null) {
            client.onResourceFinishLoad(webView, url, pageSize);
        }
    }

    @Override
    public void onLoadResource(APWebView webView, String url) {
        if (client != null) {
            client.onLoadResource(webView, url);
        }
    }

    @Override
    public void onScaleChanged(APWebView webView, float oldScale, float newScale) {
        if (client != null) {
            client.onScaleChanged(webView, oldScale, newScale);
        }
    }

    @Override
    public void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl) {
        if (client != null) {
            client.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(APWebView webView, APSslErrorHandler handler, SslError error) {
        if (client != null) {
            client.onReceivedSslError(webView, handler, error);
        }
    }

    @Override
    public void onFormResubmission(APWebView webView, Message dontResend, Message resend) {
        if (client != null) {
            client.onFormResubmission(webView, dontResend, resend);
        }
    }

    @Override
    public void onUnhandledKeyEvent(APWebView webView, KeyEvent keyEvent) {
        if (client != null) {
            client.onUnhandledKeyEvent(webView, keyEvent);
        }
    }

    @Override
    public void onReceivedLoginRequest(APWebView webView, String realm, String account, String args) {
        if (client != null) {
            client.onReceivedLoginRequest(webView, realm, account, args);
        }
    }

    @Override
    public void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload) {
        if (client != null) {
            client.doUpdateVisitedHistory(webView, url, isReload);
        }
    }

    @Override
    public void onTooManyRedirects(APWebView webView, Message cancelMsg, Message continueMsg) {
        if (client != null) {
            client.onTooManyRedirects(webView, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(APWebView webView, APHttpAuthHandler handler, String host, String realm) {
        if (client != null) {
            client.onReceivedHttpAuthRequest(webView, handler, host, realm);
        }
    }

    @Override
    public void onFirstVisuallyRender(APWebView webView) {
        if (client != null) {
            client.onFirstVisuallyRender(webView);
        }
    }

    @Override
    public void onWebViewEvent(APWebView webView, int what, Object object) {
        if (client != null) {
            client.onWebViewEvent(webView, what, object);
        }
    }

    @Override
    public void onReceivedHttpError(APWebView webView, int statusCode, String requestUrl) {
        if (client != null) {
            client.onReceivedHttpError(webView, statusCode, requestUrl);
        }
    }

    @Override
    public Map getRequestMap() {
        return client == null ? null : client.getRequestMap();
    }

    @Override
    public String getJSBridge() {
        return client == null ? null : client.getJSBridge();
    }

    @Override
    public void onReceivedResponseHeader(Map<String, List<String>> headers) {
        if (client != null) {
            client.onReceivedResponseHeader(headers);
        }
    }
}
