/* Stand-in for mPaaS H5 container (Nebula): trace points of the debug tools, written to the log. */
package com.alipay.mobile.nebula.data;

import com.alipay.mobile.nebula.util.H5Log;

public class H5Trace {

    public static void event(String name, String viewId, String key, String value) {
        H5Log.debug("H5Trace", name + " " + viewId + " " + key + "=" + value);
    }
}
