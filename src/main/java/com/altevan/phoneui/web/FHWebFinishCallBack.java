package com.altevan.phoneui.web;

import com.tencent.smtt.sdk.WebView;

/**
 * Notified once the web view reports a page has finished loading.
 */
public interface FHWebFinishCallBack {
    void onPageFinished(WebView view, String url);//web page finished call-back
}
