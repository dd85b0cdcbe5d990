/* Stand-in for mPaaS NebulaX engine layer: the result of an engine's init. */
package com.alipay.mobile.nebulax.engine.api.model;

public interface EngineInitCallback {

    void initResult(boolean success);
}
