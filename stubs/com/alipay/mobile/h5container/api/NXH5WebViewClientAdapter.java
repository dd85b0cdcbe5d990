/* Stand-in for mPaaS H5 container (Nebula): the page-load callbacks of a NebulaX view, with the urls it shares and was redirected to. */
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulax.engine.api.NXView;

public interface NXH5WebViewClientAdapter extends APWebViewClient {

    String getShareUrl();

    String getRedirectUrl();

    /** Stops telling view about loads; no view registers here. */
    default void unregister(NXView view) {
    }
}
