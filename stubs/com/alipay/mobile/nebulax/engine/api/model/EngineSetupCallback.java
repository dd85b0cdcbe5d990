/* Stand-in for mPaaS NebulaX engine layer: the progress of an engine's setup. */
package com.alipay.mobile.nebulax.engine.api.model;

public interface EngineSetupCallback {

    void showLoading();

    void onSetupFinish();

    void onSetupFail(String reason);
}
