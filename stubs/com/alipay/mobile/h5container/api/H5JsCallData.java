/* Stand-in for mPaaS H5 container (Nebula): timing of one JSAPI call. */
package com.alipay.mobile.h5container.api;

public class H5JsCallData {

    private String action;
    private long elapse;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getElapse() {
        return elapse;
    }

    public void setElapse(long elapse) {
        this.elapse = elapse;
    }
}
