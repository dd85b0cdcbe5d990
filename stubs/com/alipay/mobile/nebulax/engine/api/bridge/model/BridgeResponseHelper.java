/* Stand-in for mPaaS NebulaX engine layer: sends a bridge call's answer to its receiver. */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponseHelper {

    private final InnerBridgeResponse response;

    public BridgeResponseHelper(InnerBridgeResponse response) {
        this.response = response;
    }

    public boolean sendBridgeResult(JSONObject data) {
        return response != null && response.sendBack(data, false);
    }

    public boolean sendBridgeResultWithCallbackKept(JSONObject data) {
        return response != null && response.sendBack(data, true);
    }
}
