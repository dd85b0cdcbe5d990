/* Stand-in for mPaaS H5 container (Nebula): the chrome client of a container page: the page's title goes to its title event; dialogs are left to the system. */
package com.alipay.mobile.nebulacore.web;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.webview.APFileChooserParams;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

public class H5WebChromeClient implements APWebChromeClient {

    private final H5PageImpl page;

    public H5WebChromeClient(H5PageImpl page) {
        this.page = page;
    }

    @Override
    public boolean onJsAlert(APWebView webView, String url, String message, APJsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(APWebView webView, String url, String message, APJsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(APWebView webView, String url, String message, String defaultValue, APJsPromptResult result) {
        return false;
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
    public void onProgressChanged(APWebView webView, int newProgress) {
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
    public void onReceivedIcon(APWebView webView, Bitmap icon) {
    }

    @Override
    public void onReceivedTouchIconUrl(APWebView webView, String url, boolean precomposed) {
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public boolean onCreateWindow(APWebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    @Override
    public void onRequestFocus(APWebView webView) {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (callback != null) {
            callback.invoke(origin, false, false);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
    }

    @Override
    public boolean onJsBeforeUnload(APWebView webView, String url, String message, APJsResult result) {
        return false;
    }

    @Override
    public void onCloseWindow(APWebView webView) {
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return null;
    }
}
