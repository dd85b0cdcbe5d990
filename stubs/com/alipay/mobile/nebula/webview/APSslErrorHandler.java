/* Stand-in for mPaaS H5 container (Nebula): the answer to an SSL error. */
package com.alipay.mobile.nebula.webview;

public interface APSslErrorHandler {
    void proceed();
    void cancel();
}
