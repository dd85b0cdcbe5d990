/* Stand-in for mPaaS NebulaX engine layer: the result of leaving a view. */
package com.alipay.mobile.nebulax.engine.api.model;

public interface ExitCallback {

    void afterProcess(boolean exited);
}
