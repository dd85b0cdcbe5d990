/* Stand-in for mPaaS H5 container (Nebula): extra web view events. */
package com.alipay.mobile.nebula.webview;

public interface APWebViewListener {
    void onDetachedFromWindow();
}
