/* Stand-in for mPaaS H5 container (Nebula): one H5 page: its web view, JS bridge, start params and plugins. */
package com.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.nebula.webview.APWebView;

public interface H5Page extends H5CoreNode {

    H5Context getContext();

    H5Bridge getBridge();

    APWebView getWebView();

    View getContentView();

    Bundle getParams();

    String getUrl();

    H5Session getSession();

    H5PageData getPageData();

    H5AvailablePageData getAvailablePageData();

    int getWebViewId();

    int getPageId();

    void setPageId(int pageId);

    String getBridgeToken();

    void setBridgeToken(String token);

    void setContainsEmbedView(boolean contains);

    void setContainsEmbedSurfaceView(boolean contains);

    boolean onInterceptError(String url, int statusCode);

    boolean hasContentBeforeRedirect();

    boolean exitPage();

    void loadUrl(String url);
}
