/* Stand-in for mPaaS NebulaX engine layer: what a view loads. */
package com.alipay.mobile.nebulax.engine.api.model;

public class LoadParams {

    public String url;
}
