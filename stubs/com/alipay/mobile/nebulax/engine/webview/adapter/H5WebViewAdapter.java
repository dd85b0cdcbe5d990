/* Stand-in for mPaaS NebulaX engine layer: the H5WebView of a NebulaX web view as an NXH5WebViewAdapter. */
package com.alipay.mobile.nebulax.engine.webview.adapter;

import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.webclient.PageConfig;

public class H5WebViewAdapter extends H5WebView implements NXH5WebViewAdapter {

    private final NXView nxView;
    private NXH5WebViewClientAdapter webViewClientAdapter;
    private APWebChromeClient chromeClient;

    public H5WebViewAdapter(NXView nxView, H5WebView webView, PageConfig pageConfig) {
        super(null, webView.getH5Page(), webView.getWebViewConfig(), webView, pageConfig);
        this.nxView = nxView;
    }

    public void setWebViewClientAdapter(NXH5WebViewClientAdapter adapter) {
        this.webViewClientAdapter = adapter;
    }

    @Override
    public NXH5WebViewClientAdapter getWebViewClient() {
        return webViewClientAdapter;
    }

    @Override
    public void setWebChromeClient(APWebChromeClient client) {
        this.chromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public APWebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    /** The text size step nearest to a zoom percentage. */
    @Override
    public APWebSettings.TextSize getTextSize(int zoom) {
        if (zoom <= 60) {
            return APWebSettings.TextSize.SMALLEST;
        }
        if (zoom <= 85) {
            return APWebSettings.TextSize.SMALLER;
        }
        if (zoom <= 115) {
            return APWebSettings.TextSize.NORMAL;
        }
        if (zoom <= 140) {
            return APWebSettings.TextSize.LARGER;
        }
        return APWebSettings.TextSize.LARGEST;
    }
}
