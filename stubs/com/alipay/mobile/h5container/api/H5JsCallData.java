/* Stand-in for mPaaS H5 container (Nebula): timing of one JSAPI call. */
package com.alipay.mobile.h5container.api;

public class H5JsCallData {

    private long elapse;

    public void setElapse(long elapse) {
        this.elapse = elapse;
    }
}
