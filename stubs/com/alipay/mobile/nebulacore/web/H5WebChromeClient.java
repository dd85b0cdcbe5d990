/* Stand-in for mPaaS H5 container (Nebula): the chrome client of a container page: the page's title goes to its title event; file choosers get no file and location prompts are refused; the rest is the engine's own handling. */
package com.alipay.mobile.nebulacore.web;

import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APFileChooserParams;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;

public class H5WebChromeClient implements APWebChromeClient {

    protected H5Page page;

    public H5WebChromeClient(H5Page page) {
        this.page = page;
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback, boolean capture) {
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback, boolean capture, APFileChooserParams params) {
        openFileChooser(valueCallback, capture);
    }

    @Override
    public void onReceivedTitle(APWebView webView, String title) {
        if (page != null) {
            JSONObject param = new JSONObject();
            param.put("title", title);
            page.sendEvent("h5PageReceivedTitle", param);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (callback != null) {
            callback.invoke(origin, false, false);
        }
    }
}
