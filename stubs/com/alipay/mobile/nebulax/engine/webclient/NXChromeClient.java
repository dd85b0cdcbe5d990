/* Stand-in for mPaaS NebulaX engine layer: the chrome client of a NebulaX web page: H5WebChromeClient, plus progress events (not for embedded views) and closing the page when the document asks. */
package com.alipay.mobile.nebulax.engine.webclient;

import android.webkit.ConsoleMessage;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulacore.web.H5WebChromeClient;

public class NXChromeClient extends H5WebChromeClient {

    private static final String TAG = "NebulaXEngine.NXChromeClient";

    private final boolean useForEmbed;

    public NXChromeClient(H5Page page, NXWebView nxWebView, H5ScriptLoader scriptLoader, boolean useForEmbed) {
        super(page);
        this.useForEmbed = useForEmbed;
    }

    public void release() {
        page = null;
    }

    @Override
    public void onProgressChanged(APWebView webView, int newProgress) {
        if (page != null && !useForEmbed) {
            JSONObject param = new JSONObject();
            param.put("progress", newProgress);
            page.sendEvent("h5PageProgress", param);
        }
    }

    @Override
    public void onCloseWindow(APWebView webView) {
        if (page != null) {
            page.exitPage();
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            H5Log.d(TAG, "console " + consoleMessage.message());
        }
        return false;
    }
}
