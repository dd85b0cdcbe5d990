/*
 * Wraps android.util.Log at debug, error and warning levels under one fixed tag. Each level has a
 * plain form and a form that joins class, method and message with "------". All output is dropped
 * while the static enabled flag is false.
 */
package cn.com.dorrario.dfp.android.util;

import android.util.Log;

public class DfpLog {

    /**
     * Public and mutable; setting it false silences every method here.
     */
    public static boolean enabled = true;

    public static void logInfo(String log) {
        if (enabled) {
            Log.d("FFF", log);
        }
    }

    public static void logInfo(String className, String method, String log) {
        if (enabled) {
            Log.d("FFF", className + "------" + method + "------" + log);
        }
    }

    public static void logError(String log) {
        if (enabled) {
            Log.e("FFF", log);
        }
    }

    public static void logError(String className, String method, String log) {
        if (enabled) {
            Log.e("FFF", className + "------" + method + "------" + log);
        }
    }

    public static void logWarn(String log) {
        if (enabled){
            Log.w("FFF", log);
        }

    }

    public static void logWarn(String className, String method, String log) {
        if (enabled) {
            Log.w("FFF", className + "------" + method + "------" + log);
        }
    }
}
