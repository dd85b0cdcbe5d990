/* Stand-in for mPaaS NebulaX engine layer: leaving a view: back in its history first, then exit if the view may. */
package com.alipay.mobile.nebulax.engine.common.view;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;

public abstract class BaseExitProcessor {

    protected NXBridge nxBridge;

    public BaseExitProcessor(NXBridge nxBridge) {
        this.nxBridge = nxBridge;
    }

    public void runExit(ExitCallback callback) {
        onBridgeEvent("beforeExit", new JSONObject());
        if (canExit()) {
            doExit(callback);
        } else if (callback != null) {
            callback.afterProcess(false);
        }
    }

    protected abstract boolean canGoBack();

    protected abstract boolean canExit();

    protected abstract void onBridgeEvent(String type, JSONObject param);

    protected abstract void doExit(ExitCallback callback);
}
