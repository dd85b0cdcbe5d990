/* Stand-in for mPaaS NebulaX engine layer: leaving a NebulaX web page: the page is closed. */
package com.alipay.mobile.nebulax.engine.webclient;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.common.view.BaseExitProcessor;

public class ExitHandler extends BaseExitProcessor {

    private final H5WebView webView;
    private final H5Page page;

    public ExitHandler(H5WebView webView, Bundle startParams, NXBridge nxBridge, H5Page page) {
        super(nxBridge);
        this.webView = webView;
        this.page = page;
    }

    @Override
    protected boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    @Override
    protected boolean canExit() {
        return page != null;
    }

    @Override
    protected void onBridgeEvent(String type, JSONObject param) {
        if (nxBridge != null) {
            nxBridge.sendToView(type, param, null);
        }
    }

    @Override
    protected void doExit(ExitCallback callback) {
        boolean exited = page.exitPage();
        if (callback != null) {
            callback.afterProcess(exited);
        }
    }
}
