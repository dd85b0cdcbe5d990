/* Stand-in for mPaaS NebulaX engine layer: extension point: a url is about to be checked. */
package com.alipay.mobile.nebulax.engine.api.extensions.url;

public interface BeforeShouldLoadUrlPoint {

    void beforeShouldOverrideUrlLoading(String url);
}
