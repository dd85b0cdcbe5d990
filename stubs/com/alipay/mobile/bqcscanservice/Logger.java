/* Stand-in for mPaaS scan's logger: joins the parts and writes to android.util.Log. */
package com.alipay.mobile.bqcscanservice;

import android.util.Log;

public class Logger {
    public static boolean debug = false;

    public static void d(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void e(String tag, Object... msgs) {
        Log.e(tag, join(msgs));
    }

    public static void e(String tag, Object[] msgs, Throwable t) {
        Log.e(tag, join(msgs), t);
    }

    private static String join(Object[] msgs) {
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                sb.append(msg);
            }
        }
        return sb.toString();
    }
}
