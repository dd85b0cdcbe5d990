/* Stand-in for mPaaS NebulaX engine layer: extension point: the error page is about to show. */
package com.alipay.mobile.nebulax.engine.api.extensions.page;

public interface LoadErrorPagePoint {

    void onLoadErrorPage(String url, int statusCode);
}
