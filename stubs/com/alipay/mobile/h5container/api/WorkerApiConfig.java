/* Stand-in for mPaaS H5 container (Nebula): the JSAPIs a service worker calls synchronously or asynchronously by default; none by default here, the config adds them. */
package com.alipay.mobile.h5container.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WorkerApiConfig {

    public static Set<String> getDefaultSyncJsApiSet() {
        return new HashSet<String>();
    }

    public static List<String> getDefaultAsyncJsApiList() {
        return new ArrayList<String>();
    }
}
