/* Stand-in for mPaaS H5 container (Nebula): passes Android WebChromeClient callbacks on to the page's APWebChromeClient. */
package com.alipay.mobile.nebulacore.android;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APWebChromeClient;

class AndroidWebChromeClient extends WebChromeClient {

    private static final APWebChromeClient NONE = new APWebChromeClient() {
    };

    private final AndroidWebView owner;
    private APWebChromeClient client = NONE;

    AndroidWebChromeClient(AndroidWebView owner) {
        this.owner = owner;
    }

    void setClient(APWebChromeClient client) {
        this.client = client == null ? NONE : client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        client.onProgressChanged(owner, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        client.onReceivedTitle(owner, title);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return client.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return client.onJsAlert(owner, url, message, wrap(result));
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return client.onJsConfirm(owner, url, message, wrap(result));
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        return client.onJsPrompt(owner, url, message, defaultValue, new APJsPromptResult() {
            @Override
            public void confirm(String value) {
                result.confirm(value);
            }

            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void cancel() {
                result.cancel();
            }
        });
    }

    private static APJsResult wrap(final JsResult result) {
        return new APJsResult() {
            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void cancel() {
                result.cancel();
            }
        };
    }
}
