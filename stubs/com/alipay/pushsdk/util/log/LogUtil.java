/* Stand-in for mPaaS push SDK's logger: writes to android.util.Log under the tag "mPush". */
package com.alipay.pushsdk.util.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "mPush";

    public static String makeLogTag(Class<?> cls) {
        return "mPush." + cls.getSimpleName();
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void printErr(Throwable t) {
        Log.e(TAG, "", t);
    }
}
