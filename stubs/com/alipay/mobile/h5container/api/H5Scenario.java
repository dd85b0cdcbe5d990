/* Stand-in for mPaaS H5 container (Nebula): the scenario of a session: values its pages share. */
package com.alipay.mobile.h5container.api;

public class H5Scenario {

    private final H5Data data = new H5Data();

    public H5Data getData() {
        return data;
    }
}
