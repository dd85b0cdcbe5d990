/* Stand-in for mPaaS H5 container (Nebula): a bridge context whose answers go to sendBack. */
package com.alipay.mobile.nebula.basebridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;

public abstract class H5BaseBridgeContext implements H5BridgeContext {

    protected H5Bridge bridge;
    protected String id;

    public abstract boolean sendBack(JSONObject params, boolean keep);

    @Override
    public boolean sendBridgeResult(JSONObject data) {
        return sendBack(data, false);
    }

    @Override
    public boolean sendBridgeResult(String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        return sendBack(data, false);
    }

    @Override
    public boolean sendBridgeResultWithCallbackKept(JSONObject data) {
        return sendBack(data, true);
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
        return sendBack(data, false);
    }

    @Override
    public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
        if (bridge != null) {
            bridge.sendToWeb(action, param, callback);
        }
    }

    @Override
    public String getId() {
        return id;
    }
}
