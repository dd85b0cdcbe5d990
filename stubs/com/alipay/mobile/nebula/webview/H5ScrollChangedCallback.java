/* Stand-in for mPaaS H5 container (Nebula): scroll changes of a web view. */
package com.alipay.mobile.nebula.webview;

public interface H5ScrollChangedCallback {
    void onScroll(int l, int t);
}
