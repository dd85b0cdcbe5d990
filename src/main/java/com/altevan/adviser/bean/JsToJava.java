/*
 * Bridges a WebView's JavaScript to the app. Each method marked @JavascriptInterface logs the
 * incoming text and posts it as a UiEvent on the default EventBus, so EventBus subscribers handle
 * the message and this class does not.
 */
package com.altevan.adviser.bean;

import android.webkit.JavascriptInterface;

import com.altevan.bean.UiEvent;
import com.altevan.fhcommon.bean.FHLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收js过来的消息并转发
 */
public class JsToJava {

	@JavascriptInterface
	public void jsToApp(String jsonStr) {
		//JS向app通信
		FHLog.addLog("新jstoapp" + jsonStr);
		// The one-argument form uses the fixed tag "fh_js2app" and passes jsonStr on unchanged.
		EventBus.getDefault().post(new UiEvent(jsonStr, true, "fh_js2app"));
	}

	@JavascriptInterface
	public void jsToApp(String strcallBack, String strjson) {
		//JS向app通信
		//param strcallBack 方法名 strjson json数据
		FHLog.addLog("新jstoapp" + strcallBack + "____" + strjson);
		// String.valueOf turns a null argument into the text "null", so neither value in the event
		// is null.
		EventBus.getDefault().post(new UiEvent(String.valueOf(strjson), true, String.valueOf(strcallBack)));
	}
}
