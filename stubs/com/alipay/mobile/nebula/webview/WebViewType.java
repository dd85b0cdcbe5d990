/* Stand-in for mPaaS H5 container (Nebula): which engine draws a web view. */
package com.alipay.mobile.nebula.webview;

public enum WebViewType {
    SYSTEM_BUILD_IN,
    THIRD_PARTY,
    RN_VIEW
}
