/* Stand-in for mPaaS NebulaX engine layer: scroll changes of a view. */
package com.alipay.mobile.nebulax.engine.api.model;

public interface ScrollChangedCallback {

    void onScroll(int x, int y);
}
