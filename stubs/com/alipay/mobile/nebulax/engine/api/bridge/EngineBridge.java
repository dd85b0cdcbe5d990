/* Stand-in for mPaaS NebulaX engine layer: the engine-level bridge (calls not tied to one view). */
package com.alipay.mobile.nebulax.engine.api.bridge;

import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;

public interface EngineBridge {

    void sendToNative(BridgeContext context, BridgeResponseHelper responseHelper);
}
