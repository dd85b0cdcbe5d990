/* Stand-in for mPaaS NebulaX engine layer: receives the answer of a bridge call. */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public interface InnerBridgeResponse {

    boolean sendBack(JSONObject data, boolean keepCallback);
}
