/* Stand-in for mPaaS NebulaX engine layer: the common part of an engine bridge; the engine does the calls. */
package com.alipay.mobile.nebulax.engine.common.bridge.base;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.EngineBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.kernel.node.Node;

public abstract class BaseEngineBridge implements NXBridge, EngineBridge {

    protected Node node;

    public BaseEngineBridge(Node node) {
        this.node = node;
    }

    public abstract void platformKernelExecuteBridge(BridgeContext context, BridgeResponseHelper responseHelper);

    public abstract BridgeResponseHelper generateResponseHelper(BridgeContext context);

    public abstract void platformKernelExecuteSendToView(ViewCallContext context);

    public abstract void platformKernelSendToView(String action, JSONObject params, SendToViewCallback callback);

    @Override
    public void sendToNative(BridgeContext context) {
        platformKernelExecuteBridge(context, generateResponseHelper(context));
    }

    @Override
    public void sendToNative(BridgeContext context, BridgeResponseHelper responseHelper) {
        platformKernelExecuteBridge(context, responseHelper);
    }

    @Override
    public void sendToView(String action, JSONObject param, SendToViewCallback callback) {
        platformKernelSendToView(action, param, callback);
    }

    @Override
    public void monitorBridgeLog(String action, JSONObject param, String info) {
        NXLogger.d("NebulaXEngine.Bridge", "bridge " + action + " " + param + " " + info);
    }

    /** The params under "data": {"data": params}. */
    protected JSONObject wrapDataParams(JSONObject params) {
        JSONObject wrap = new JSONObject();
        wrap.put("data", params);
        return wrap;
    }
}
