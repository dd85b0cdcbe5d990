/* Stand-in for mPaaS NebulaX engine layer: ready-made bridge answers. */
package com.alipay.mobile.nebulax.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {

    public static final BridgeResponse FORBIDDEN_ERROR = new BridgeResponse(4, "forbidden!");

    private final int error;
    private final String errorMessage;

    public BridgeResponse(int error, String errorMessage) {
        this.error = error;
        this.errorMessage = errorMessage;
    }

    public JSONObject get() {
        JSONObject json = new JSONObject();
        json.put("error", error);
        json.put("errorMessage", errorMessage);
        return json;
    }
}
