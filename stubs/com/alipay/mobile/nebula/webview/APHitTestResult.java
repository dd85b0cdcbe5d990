/* Stand-in for mPaaS H5 container (Nebula): what a touch hit in the page. */
package com.alipay.mobile.nebula.webview;

public interface APHitTestResult {
    int getType();
    String getExtra();
}
