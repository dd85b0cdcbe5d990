/* Stand-in for mPaaS H5 container (Nebula): the container's log, written to android.util.Log. */
package com.alipay.mobile.nebula.util;

import android.os.Build;
import android.util.Log;

public class H5Log {

    public static final String CURRENT_DEVICE_SPEC = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
