/* Stand-in for mPaaS NebulaX engine layer: extension point: a page failed to load. */
package com.alipay.mobile.nebulax.engine.api.extensions.page;

public interface PageLoadErrorPoint {

    boolean isErrorPageEnabled();

    void onPageLoadError(String url, int statusCode, String errorMsg, String errorSubMsg);
}
