/*
 * Relays the result of a worker's bridge call back through the service-worker hook as an
 * InnerBridgeResponse. The constructor captures the call's name and callback id from the
 * BridgeContext and stamps the start time. Later, sendBack uses these to record the JS API elapse
 * on an H5Page node, log the call through NXBridge, and hand the data to the hook.
 */
package com.alipay.mobile.nebulax.engine.worker2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5JsCallData;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5ServiceWorkerHook4Bridge;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.alipay.mobile.nebulax.kernel.node.Node;

public final class BridgeCallDispatcher implements InnerBridgeResponse {

    private String callbackId;
    private String               actionName;
    private Node node;
    private NXBridge nxBridge;
    private H5ServiceWorkerHook4Bridge serviceWorkerHook;
    private long                 startTime;
    /**
     * Callback id that marks a call as wanting no reply; sendBack drops it the same way as an
     * empty id.
     */
    private static String        emptyId = "-1";

    public BridgeCallDispatcher(Node node, NXBridge nxBridge, BridgeContext bridgeContext, H5ServiceWorkerHook4Bridge serviceWorkerHook4Bridge) {
        actionName = bridgeContext.getName();
        callbackId = bridgeContext.getId();
        this.nxBridge = nxBridge;
        this.node = node;
        this.serviceWorkerHook = serviceWorkerHook4Bridge;
        startTime = System.currentTimeMillis();
    }

    @Override
    public final boolean sendBack(JSONObject data, boolean isKeep) {
        NXLogger.d("start send back worker jsbrdge call " + data + " keepCallback=" + isKeep
                + " action=" + actionName);
        if (!TextUtils.isEmpty(callbackId) && !emptyId.equals(callbackId)) {
            if (callbackId.startsWith("native_")) {
                // events fired from native code get no response
                H5Log.w("NebulaXEngine.NXWorkerBridgeResponse", "ignore native fired event " + actionName);
                return false;
            }
            // Elapse is recorded only when the node is an H5Page with page data and JS API
            // performance tracking is on. For example, a call started at 1000 ms and answered at
            // 1250 ms records 250.
            if (node != null && node instanceof H5Page) {
                H5Page h5Page = (H5Page) node;
                if (h5Page != null && h5Page.getPageData() != null && H5Utils.enableJsApiPerformance()) {
                    H5JsCallData jsData = h5Page.getPageData().getJsapiInfo(callbackId);
                    if (jsData != null) {
                        jsData.setElapse(System.currentTimeMillis() - startTime);
                    }
                }
            }

            // Logging comes before delivery, so it still happens when no hook is present and false
            // is returned.
            if (nxBridge != null) {
                nxBridge.monitorBridgeLog(actionName, data, callbackId);
            }
            if (serviceWorkerHook != null) {
                serviceWorkerHook.onReceiveJsapiResult(data);
                return true;
            }else {
                H5Log.e("NebulaXEngine.NXWorkerBridgeResponse","[FATAL ERROR] in sendBack() bridge is null");
                return false;
            }
        }
        NXLogger.w("NebulaXEngine.NXWorkerBridgeResponse", "client id not specified " + actionName);
        return false;
    }

}
