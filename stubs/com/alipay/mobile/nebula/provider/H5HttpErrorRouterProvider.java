/* Stand-in for mPaaS H5 container (Nebula): routes a page's HTTP error to the app's own handling. */
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;

public interface H5HttpErrorRouterProvider {

    boolean enableRoute(APWebView webView, H5Page page, int statusCode, String url);
}
