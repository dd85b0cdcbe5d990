package com.bravaza.mobilehub.video.live.core;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class PLVBridgeWebClient extends BridgeWebViewClient {

    /**
     * Build a WebViewClient that can be used to inform the specified WebView.
     */
    public PLVBridgeWebClient(BridgeWebView webView) {
        super(webView);
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * The load is aborted on any certificate error and super is not called.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // certificate errors are never ignored
        handler.cancel();
    }
}
