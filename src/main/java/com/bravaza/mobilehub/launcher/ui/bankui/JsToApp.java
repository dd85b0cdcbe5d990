/*
 * Bridges a JavaScript call into the app: each string passed to jsToApp is posted on the default
 * EventBus as a UiEvent tagged "jstoapp".
 */
package com.bravaza.mobilehub.launcher.ui.bankui;

import android.webkit.JavascriptInterface;

import com.altevan.bean.UiEvent;

import org.greenrobot.eventbus.EventBus;

public class JsToApp {

    @JavascriptInterface
    public void jsToApp(String jsonParam){
        EventBus.getDefault().post(new UiEvent(jsonParam,true,"jstoapp"));
    }
}
