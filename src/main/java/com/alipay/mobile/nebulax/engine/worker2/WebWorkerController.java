/*
 * Connects a web worker to a WorkerProcessor, which must be set through setProcessor before any
 * request or message arrives. shouldInterceptRequest4Worker splits the requests the worker issues:
 * kylinBridge URIs carry a JSON data query parameter that becomes a jsapiCall, and every other URI
 * is loaded as worker script. handleMsgFromWorker takes the messages the worker posts. It signals
 * bridge readiness, forwards postMessage payloads, or runs other handlers with a listener that
 * answers the worker with responseId and responseData. The two first-flags make the first-call
 * timestamp and the first-message report happen once per controller.
 */
package com.alipay.mobile.nebulax.engine.worker2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.engine.api.worker.JSCallListener;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProcessor;
import com.alipay.mobile.worker.H5Worker;
import com.alipay.mobile.worker.H5WorkerControllerProvider;
import com.alipay.mobile.worker.WebWorker;
import com.alipay.mobile.worker.WebWorkerUtils;

public final class WebWorkerController extends H5WorkerControllerProvider {

    protected H5Worker worker;
    /**
     * Cleared on the first kylinBridge request, so H5PageData.swFirstJsApiCallTime is stamped once
     * per controller.
     */
    protected boolean firstRequest = true;
    private boolean firstMessage = true;
    private String bridgeToken;
    private WorkerProcessor processor;

    public WebWorkerController(H5Worker w) {
        super(w);
        this.worker = w;
        // Token that prefixes the message marker. Workers that are not a WebWorker use an empty
        // token, so their messages need only the bare marker.
        bridgeToken = (w instanceof WebWorker) ? (((WebWorker) w).getBridgeToken()) : "";
    }

    public final void setProcessor(WorkerProcessor processor) {
        this.processor = processor;
    }

    /**
     * Returns null when the data parameter is missing, empty or not an object, or when parsing or
     * the processor throws. A thrown exception is logged, not rethrown.
     */
    public final WebResourceResponse shouldInterceptRequest4Worker(String url) {
        if (url.contains("index.worker.js")){
            Log.e("WebWorkerController", "shouldInterceptRequest4Worker index.worker.js");
        }
        try {
            Uri uri = Uri.parse(url);
            if (WorkerUtils.isKylinBridgeUri(uri)) {
                if (firstRequest) {
                    firstRequest = false;
                    H5PageData.swFirstJsApiCallTime = System.currentTimeMillis();
                }
                String data = uri.getQueryParameter("data");
                H5Log.d("WebWorkerController", "shouldInterceptRequest4ServiceWorker data " + data);
                final JSONObject dataObject = H5Utils.parseObject(data);
                if ((dataObject != null) && (!dataObject.isEmpty())) {
                    String action = H5Utils.getString(dataObject, "action");
                    // requestId and callback are read from the decoded JSON payload and passed on
                    // together with the whole object.
                    int requestId = H5Utils.getInt(dataObject, "requestId");
                    String applicationId = H5Utils.getString(dataObject, "applicationId");
                    String callbackId = H5Utils.getString(dataObject, "callback");
                    return processor.jsapiCall(applicationId, requestId, action, callbackId, dataObject);
                }
                return null;
            } else {
                return processor.workerjsLoad(uri);
            }
        } catch (Throwable e) {
            H5Log.e("WebWorkerController", "catch exception ", e);
        }

        return null;
    }

    @Override
    public final boolean handleMsgFromWorker(String msg) {
        boolean handle = false;
        if (!TextUtils.isEmpty(msg)) {
            reportFirstConsoleMessage(msg);
            if ("AlipayJSBridgeReady".equals(msg)) {
                worker.onAlipayJSBridgeReady();
                handle = true;
            } else {
                H5Log.d("WebWorkerController", "handleMsgFromWorker msg = " + msg);
                String msgPrefix = null;
                // With token T, an accepted message starts with T followed by h5container.message:
                // , or with that same string preceded by jserror:. The matched prefix is stripped
                // before the rest is parsed as JSON.
                String msgCommPrefix = bridgeToken + "h5container.message: ";
                if (msg.startsWith(msgCommPrefix)) {
                    msgPrefix = msgCommPrefix;
                } else if (msg.startsWith("jserror:" + msgCommPrefix)) {
                    msgPrefix = "jserror:" + msgCommPrefix;
                }
                if (!TextUtils.isEmpty(msgPrefix)) {
                    final JSONObject data = H5Utils.parseObject(msg.replaceFirst(msgPrefix, ""));
                    if (data == null || data.isEmpty()) {
                        return handle;
                    }

                    // The payload must hold a JSON object under data; otherwise it is rejected
                    // before any handler runs.
                    if (H5Utils.getJSONObject(data, "data", null) == null) {
                        H5Log.e("WebWorkerController", "invalid param, handleMsgFromWorker data = null");
                        return handle;
                    }

                    if (TextUtils.equals("postMessage", data.getString("handlerName"))) {
                        processor.postMessage(data);
                    } else {
                        // A callbackId is required because the reply sent back to the worker is
                        // keyed by it as responseId.
                        final String callbackId = data.getString("callbackId");
                        if (TextUtils.isEmpty(callbackId)) {
                            H5Log.e("WebWorkerController", "invalid callbackId");
                            return handle;
                        }
                        processor.handleMsgFromJs(data.getString("handlerName"), data, new JSCallListener() {
                            @Override
                            public void onReceiveJsapiResult(JSONObject data) {
                                // The result is wrapped as an object with responseId and
                                // responseData and posted to the worker as a JSON string.
                                JSONObject msg = new JSONObject();
                                msg.put("responseId", callbackId);
                                msg.put("responseData", data);
                                worker.sendMessageToWorker(null, null, msg.toJSONString());
                            }
                        });
                    }
                    handle = true;
                }
            }
        }
        return handle;
    }

    /**
     * Only the very first message is examined. If it is anything other than the bridge-ready
     * signal, it goes to the worker error monitor; later messages never do.
     */
    private void reportFirstConsoleMessage(String msg) {
        if (firstMessage) {
            firstMessage = false;
            if (!"AlipayJSBridgeReady".equals(msg)) {
                WebWorkerUtils.workerErrorLogMonitor("consoleMsg: " + msg);
            }
        }
    }

}
