/* Stand-in for mPaaS H5 container (Nebula): the remote debugging switch of a web view; no debug console here. */
package com.alipay.mobile.nebula.dev;

import com.alipay.mobile.nebula.webview.APWebView;

public interface H5BugMeManager {

    void setWebViewDebugging(String url, APWebView webView);

    boolean hasAccessToDebug(String url);
}
