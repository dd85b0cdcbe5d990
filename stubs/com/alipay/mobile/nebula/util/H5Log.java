/* Stand-in for mPaaS H5 container (Nebula): the container's log, written to android.util.Log as TraceLogger does. */
package com.alipay.mobile.nebula.util;

import android.os.Build;
import android.util.Log;

import com.alipay.mobile.quinox.utils.TraceLogger;

public class H5Log extends TraceLogger {

    public static final String CURRENT_DEVICE_SPEC = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
