/* Stand-in for mPaaS NebulaX engine layer: extension point: a page started loading. */
package com.alipay.mobile.nebulax.engine.api.extensions.page;

public interface PageStartedPoint {

    void onStarted(String url);
}
