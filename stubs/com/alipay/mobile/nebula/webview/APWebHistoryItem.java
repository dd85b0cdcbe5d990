/* Stand-in for mPaaS H5 container (Nebula): one entry of a web view's page history. */
package com.alipay.mobile.nebula.webview;

public interface APWebHistoryItem {

    String getUrl();

    String getOriginalUrl();

    String getTitle();
}
