/* Stand-in for mPaaS H5 container (Nebula): the answer channel of one JSAPI call: the result goes to the page's callback by its client id. */
package com.alipay.mobile.nebulacore.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;

public class H5BridgeContextImpl implements H5BridgeContext {

    private final H5BridgeImpl bridge;
    private final String id;
    private final String action;

    public H5BridgeContextImpl(H5BridgeImpl bridge, String id, String action) {
        this.bridge = bridge;
        this.id = id;
        this.action = action;
    }

    @Override
    public boolean sendBridgeResult(JSONObject data) {
        return send(data, false);
    }

    @Override
    public boolean sendBridgeResult(String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        return send(data, false);
    }

    @Override
    public boolean sendBridgeResultWithCallbackKept(JSONObject data) {
        return send(data, true);
    }

    @Override
    public boolean sendError(H5Event event, H5Event.Error error) {
        return sendError(error.code(), error.message());
    }

    @Override
    public boolean sendError(int error, String errorMessage) {
        JSONObject data = new JSONObject();
        data.put("error", error);
        data.put("errorMessage", errorMessage);
        return send(data, false);
    }

    @Override
    public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
        bridge.sendToWeb(action, param, callback);
    }

    @Override
    public String getId() {
        return id;
    }

    private boolean send(JSONObject data, boolean keepCallback) {
        if (id == null || id.length() == 0) {
            return false;
        }
        return bridge.sendCallback(id, action, data, keepCallback);
    }
}
