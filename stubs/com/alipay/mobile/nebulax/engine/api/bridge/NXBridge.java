/* Stand-in for mPaaS NebulaX engine layer: the bridge between a view's page and native JSAPI handling. */
package com.alipay.mobile.nebulax.engine.api.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;

public interface NXBridge {

    void sendToNative(BridgeContext context);

    void sendToNative(BridgeContext context, BridgeResponseHelper responseHelper);

    void sendToView(String action, JSONObject param, SendToViewCallback callback);

    void monitorBridgeLog(String action, JSONObject param, String info);
}
