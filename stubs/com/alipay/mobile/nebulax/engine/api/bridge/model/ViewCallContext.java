/* Stand-in for mPaaS NebulaX engine layer: a native event for a view. */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public class ViewCallContext {

    private final String action;
    private final JSONObject param;

    public ViewCallContext(String action, JSONObject param) {
        this.action = action;
        this.param = param;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }
}
