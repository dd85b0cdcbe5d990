/* Stand-in for mPaaS H5 container (Nebula): answers one JSAPI call back to the page's callback. */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {

    boolean sendBridgeResult(JSONObject data);

    boolean sendBridgeResult(String key, Object value);

    boolean sendError(H5Event event, H5Event.Error error);

    void sendToWeb(String action, JSONObject param, H5CallBack callback);
}
