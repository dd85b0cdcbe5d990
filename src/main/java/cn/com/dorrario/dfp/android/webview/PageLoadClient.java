/*
 * A WebViewClient that, once the page finishes loading, calls the page's inputFields function with
 * the params JSON, the sessionId and DfpConfig.deviceId. Its other overrides call super and log.
 */
package cn.com.dorrario.dfp.android.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.dorrario.dfp.android.util.DfpConfig;
import cn.com.dorrario.dfp.android.util.DfpLog;

import org.json.JSONObject;

/**
 * 页面加载完成后调用js的inputFields传入参数
 */
public class PageLoadClient extends WebViewClient {

    private JSONObject params;
    private String sessionId;

    public PageLoadClient(JSONObject params, String sessionId) {
        this.params = params;
        this.sessionId = sessionId;
    }

    /**
     * Each argument is wrapped in single quotes, and params is concatenated as its JSON text. For
     * example, params {"a":1}, session s1 and device d produce
     * javascript:inputFields('{"a":1}','s1','d').
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DfpLog.logInfo("DfpWebViewClient-----", "onPageFinished-----", "");
        view.loadUrl(
                "javascript:inputFields('" + params + "','" + sessionId
                        + "','" + DfpConfig.deviceId + "')"
        );

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        DfpLog.logInfo("DfpWebViewClient-----", "onPageStarted-----", "");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        DfpLog.logError("DfpWebViewClient-----", "onReceivedError-----", "");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        DfpLog.logError("DfpWebViewClient-----", "onReceivedSslError-----", "");
    }
}
