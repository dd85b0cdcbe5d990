/* Stand-in for mPaaS H5 container (Nebula): download requests of a page. */
package com.alipay.mobile.nebula.webview;

public interface APDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
