/* Stand-in for mPaaS H5 container (Nebula): the network supervisor's check, run when a page finishes; it only logs here. */
package com.alipay.mobile.nebula.networksupervisor;

import com.alipay.mobile.nebula.util.H5Log;

public class H5NetworkSuScheduler {

    private static final H5NetworkSuScheduler INSTANCE = new H5NetworkSuScheduler();

    public static H5NetworkSuScheduler getInstance() {
        return INSTANCE;
    }

    public void exec() {
        H5Log.d("H5NetworkSuScheduler", "exec");
    }
}
