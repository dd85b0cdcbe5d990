/* Stand-in for mPaaS H5 container (Nebula): answers one JSAPI call back to the page's callback. */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {

    boolean sendBridgeResult(JSONObject data);

    boolean sendBridgeResult(String key, Object value);

    boolean sendBridgeResultWithCallbackKept(JSONObject data);

    boolean sendError(H5Event event, H5Event.Error error);

    boolean sendError(int error, String errorMessage);

    void sendToWeb(String action, JSONObject param, H5CallBack callback);

    String getId();
}
