/* Stand-in for mPaaS NebulaX engine layer: urls a view starts to visit. */
package com.alipay.mobile.nebulax.engine.api.model;

public interface URLVisitListener {

    void onVisitStart(String url);
}
