/* Stand-in for mPaaS H5 container (Nebula): a web view adapter over a NebulaX view. */
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;

public interface NXH5WebViewAdapter extends APWebView {

    int getWebViewIndex();

    void init(boolean b);

    void setTextSize(int i);

    APWebSettings.TextSize getTextSize(int i);

    void onRelease();

    H5Page getH5Page();

    APWebView getInternalContentView();

    NXH5WebViewClientAdapter getWebViewClient();

    APWebChromeClient getWebChromeClient();
}
