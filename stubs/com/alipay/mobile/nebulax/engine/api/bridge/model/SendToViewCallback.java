/* Stand-in for mPaaS NebulaX engine layer: receives what a view answered. */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

public interface SendToViewCallback {

    void onCallBack(SendToViewResult result);
}
