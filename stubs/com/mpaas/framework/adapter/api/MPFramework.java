/* Stand-in for mPaaS's framework facade: the MicroApplicationContext and its external services. */
package com.mpaas.framework.adapter.api;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public class MPFramework {
    public static MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public static <T> T getExternalService(String name) {
        return getMicroApplicationContext().getExtServiceByInterface(name);
    }
}
