/* Stand-in for mPaaS NebulaX engine layer: the result of going back in a view. */
package com.alipay.mobile.nebulax.engine.api.model;

public interface GoBackCallback {

    void afterProcess(boolean handled);
}
