/* Stand-in for mPaaS H5 container (Nebula): the app's handling of SSL errors. */
package com.alipay.mobile.nebula.provider;

import android.net.http.SslError;

import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebView;

public interface H5ReceivedSslErrorHandler {

    void onReceivedSslError(APWebView webView, APSslErrorHandler handler, SslError error);
}
