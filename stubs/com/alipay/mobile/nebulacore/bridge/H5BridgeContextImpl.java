/* Stand-in for mPaaS H5 container (Nebula): the answer channel of one JSAPI call: the result goes to the page's callback by its client id. */
package com.alipay.mobile.nebulacore.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;

public class H5BridgeContextImpl extends H5BaseBridgeContext {

    private final String id;
    private final String action;

    public H5BridgeContextImpl(H5BridgeImpl bridge, String id, String action) {
        this.bridge = bridge;
        this.id = id;
        this.action = action;
    }

    /** False for an event that came with no callback id. */
    @Override
    public boolean sendBack(JSONObject data, boolean keepCallback) {
        if (id == null || id.length() == 0) {
            return false;
        }
        return ((H5BridgeImpl) bridge).sendCallback(id, action, data, keepCallback);
    }
}
