/* Stand-in for quinox's monitor logger: exceptions are written to android.util.Log. */
package com.alipay.mobile.quinox.utils;

import android.util.Log;

public class MonitorLogger {
    public static void exception(String name, Throwable t, String msg) {
        Log.w("MonitorLogger", name + ": " + msg, t);
    }
}
