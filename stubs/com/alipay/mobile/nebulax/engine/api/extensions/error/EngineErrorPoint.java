/* Stand-in for mPaaS NebulaX engine layer: extension point: an engine error. */
package com.alipay.mobile.nebulax.engine.api.extensions.error;

public interface EngineErrorPoint {

    void onError(EngineError error);
}
