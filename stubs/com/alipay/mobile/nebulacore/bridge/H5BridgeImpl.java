/* Stand-in for mPaaS H5 container (Nebula): the JS bridge of a page: window.AlipayJSBridge.call(action, params, callback) comes in through a JavascriptInterface and becomes an H5Event; results and events go back with evaluateJavascript. */
package com.alipay.mobile.nebulacore.bridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.web.H5WebView;

public class H5BridgeImpl implements H5Bridge {

    private static final String TAG = "H5BridgeImpl";

    /** Name of the JavascriptInterface the injected script posts calls to. */
    public static final String JS_INTERFACE = "nebulaBridge";

    /** Defines window.AlipayJSBridge once per document and fires AlipayJSBridgeReady. */
    public static final String BRIDGE_JS = "(function(){if(window.AlipayJSBridge){return;}"
            + "var cbs={},n=0;"
            + "window.AlipayJSBridge={"
            + "call:function(func,param,cb){if(typeof param==='function'){cb=param;param=null;}"
            + "var id='cb_'+(++n)+'_'+new Date().getTime();if(cb){cbs[id]=cb;}"
            + "window." + JS_INTERFACE + ".postMessage(JSON.stringify({func:func,param:param||{},clientId:id}));},"
            + "_invokeJS:function(s){var m=typeof s==='string'?JSON.parse(s):s;"
            + "if(m.clientId){var cb=cbs[m.clientId];if(cb){if(!m.keepCallback){delete cbs[m.clientId];}cb(m.param);}return;}"
            + "var e=document.createEvent('Events');e.initEvent(m.func,false,true);e.data=m.param;document.dispatchEvent(e);}};"
            + "var r=document.createEvent('Events');r.initEvent('AlipayJSBridgeReady',false,false);document.dispatchEvent(r);})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private H5WebView webView;
    private H5Page page;

    public H5BridgeImpl(H5WebView webView, H5Page page) {
        this.webView = webView;
        this.page = page;
    }

    /** Injects the script that defines AlipayJSBridge into the loaded document. */
    public void loadJsBridge() {
        evaluate(BRIDGE_JS, null);
    }

    /** What the page's window.nebulaBridge object offers to the script. */
    public Object getJavascriptInterface() {
        return new Object() {
            @JavascriptInterface
            public void postMessage(final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onMessage(message);
                    }
                });
            }
        };
    }

    void onMessage(String message) {
        JSONObject msg;
        try {
            msg = JSON.parseObject(message);
        } catch (Exception e) {
            H5Log.e(TAG, "bad bridge message " + message, e);
            return;
        }
        if (msg == null || TextUtils.isEmpty(msg.getString("func"))) {
            return;
        }
        H5Event event = new H5Event.Builder().action(msg.getString("func")).param(msg.getJSONObject("param"))
                .target(page).type("call").id(msg.getString("clientId")).build();
        sendToNative(event);
    }

    @Override
    public void sendToNative(H5Event event) {
        sendToNative(event, new H5BridgeContextImpl(this, event.getId(), event.getAction()));
    }

    @Override
    public void sendToNative(H5Event event, H5BridgeContext bridgeContext) {
        H5Log.d(TAG, "sendToNative " + event.getAction() + " " + event.getParam());
        boolean handled = Nebula.getDispatcher().dispatch(event, bridgeContext);
        if (!handled && "call".equals(event.getType()) && bridgeContext != null) {
            H5Log.w(TAG, "no plugin for " + event.getAction());
            bridgeContext.sendError(event, H5Event.Error.NOT_FOUND);
        }
    }

    @Override
    public void sendToWeb(H5Event event) {
        sendToWeb(event.getAction(), event.getParam(), null);
    }

    @Override
    public void sendToWeb(String action, JSONObject param, final H5CallBack callback) {
        JSONObject msg = new JSONObject();
        msg.put("func", action);
        msg.put("param", param);
        msg.put("msgType", "call");
        invokeJs(msg, callback);
    }

    @Override
    public void sendDataWarpToWeb(String action, JSONObject param, H5CallBack callback) {
        JSONObject data = new JSONObject();
        data.put("data", param);
        sendToWeb(action, data, callback);
    }

    /** Answers the page's callback of call clientId. */
    boolean sendCallback(String clientId, String action, JSONObject data, boolean keepCallback) {
        if (webView == null) {
            return false;
        }
        JSONObject msg = new JSONObject();
        msg.put("clientId", clientId);
        msg.put("func", action);
        msg.put("param", data);
        msg.put("keepCallback", keepCallback);
        msg.put("msgType", "callback");
        invokeJs(msg, null);
        return true;
    }

    private void invokeJs(JSONObject msg, final H5CallBack callback) {
        String js = "window.AlipayJSBridge&&AlipayJSBridge._invokeJS(" + JSON.toJSONString(msg.toJSONString()) + ");";
        evaluate(js, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                JSONObject result = null;
                if (value != null && value.startsWith("{")) {
                    result = JSON.parseObject(value);
                }
                callback.onCallBack(result);
            }
        });
    }

    private void evaluate(final String js, final ValueCallback<String> callback) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(js, callback);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    @Override
    public void monitorBridgeLog(String action, JSONObject param, String info) {
        H5Log.d(TAG, "bridge " + action + " " + param + " " + info);
    }

    @Override
    public void onRelease() {
        webView = null;
        page = null;
    }
}
