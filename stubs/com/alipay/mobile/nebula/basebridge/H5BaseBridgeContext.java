/* Stand-in for mPaaS H5 container (Nebula): a bridge context whose answers go to sendBack. */
package com.alipay.mobile.nebula.basebridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;

public abstract class H5BaseBridgeContext implements H5BridgeContext {

    protected H5Bridge bridge;

    private boolean answered;

    public abstract boolean sendBack(JSONObject params, boolean keep);

    /** True once a result or an error went back to the page. */
    public boolean hasAnswered() {
        return answered;
    }

    @Override
    public boolean sendBridgeResult(JSONObject data) {
        answered = true;
        return sendBack(data, false);
    }

    @Override
    public boolean sendBridgeResult(String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        answered = true;
        return sendBack(data, false);
    }

    /** {"error": code, "errorMessage": text} to the callback. */
    @Override
    public boolean sendError(H5Event event, H5Event.Error error) {
        JSONObject data = new JSONObject();
        data.put("error", error.code());
        data.put("errorMessage", error.message());
        answered = true;
        return sendBack(data, false);
    }

    @Override
    public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
        if (bridge != null) {
            bridge.sendToWeb(action, param, callback);
        }
    }
}
