/* Stand-in for JsBridge's BridgeWebView: a WebView whose page and Java code call named handlers on each other and get answers, through a JavaScript interface and window.WebViewJavascriptBridge (set up by BridgeWebViewClient). */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String INTERFACE_NAME = "AndroidJsBridge";

    /** Defines window.WebViewJavascriptBridge over the AndroidJsBridge interface; run after each page load. */
    static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0;"
            + "function post(m){window." + INTERFACE_NAME + ".onMessage(JSON.stringify(m));}"
            + "function call(name,data,cb){var m={data:data};if(name){m.handlerName=name;}"
            + "if(cb){var id='cb_'+(++seq)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "window.WebViewJavascriptBridge={"
            + "send:function(data,cb){call(null,data,cb);},"
            + "callHandler:function(name,data,cb){call(name,data,cb);},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "init:function(fn){handlers._default=fn;},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb){cb(m.responseData);}return;}"
            + "var fn=m.handlerName?handlers[m.handlerName]:handlers._default;if(!fn){return;}"
            + "fn(m.data,function(resp){if(m.callbackId){post({responseId:m.callbackId,responseData:resp});}});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long seq = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onMessage(final String json) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleMessageFromPage(json);
                    }
                });
            }
        }, INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        handlers.remove(handlerName);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        sendToPage(handlerName, data, callback);
    }

    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction callback) {
        sendToPage(null, data, callback);
    }

    void injectBridge() {
        loadUrl(BRIDGE_JS);
    }

    private void sendToPage(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", data);
            if (callback != null) {
                String id = "java_cb_" + (++seq) + "_" + System.currentTimeMillis();
                callbacks.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            Log.e("BridgeWebView", e.toString());
            return;
        }
        deliver(message);
    }

    private void deliver(JSONObject message) {
        // Runs the script at once, so a message sent before the bridge is set up in the page is
        // lost; JsBridge queues such messages until the page has finished loading.
        final String script = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
        }
    }

    /** A message from the page: an answer to a Java call, or a call of a Java handler (the default one when unnamed). */
    void handleMessageFromPage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.w("BridgeWebView", "bad bridge message: " + json);
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callback = callbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        String handlerName = message.optString("handlerName", null);
        BridgeHandler handler = handlerName != null ? handlers.get(handlerName) : defaultHandler;
        if (handler == null) {
            Log.w("BridgeWebView", "no handler " + handlerName);
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        handler.handler(message.optString("data", null), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                deliver(response);
            }
        });
    }
}
