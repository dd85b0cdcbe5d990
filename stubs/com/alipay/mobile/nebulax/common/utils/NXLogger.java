/* Stand-in for mPaaS NebulaX engine layer: its log, written through the container's H5Log. */
package com.alipay.mobile.nebulax.common.utils;

import com.alipay.mobile.nebula.util.H5Log;

public class NXLogger {

    private static final String DEFAULT_TAG = "NebulaX";

    public static String makeLogTag(Class<?> clazz) {
        return "NebulaX." + clazz.getSimpleName();
    }

    public static void d(String msg) {
        H5Log.d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        H5Log.d(tag, msg);
    }

    public static void w(String msg) {
        H5Log.w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        H5Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        H5Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        H5Log.e(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        H5Log.e(tag, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        H5Log.e(tag, msg, t);
    }
}
