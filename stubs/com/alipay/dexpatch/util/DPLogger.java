/* Stand-in for DexPatch's logger: lines go to the registered logger implementation, else to android.util.Log. */
package com.alipay.dexpatch.util;

import android.util.Log;

public class DPLogger {
    public interface DPLoggerImpl {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void printStackTrace(String tag, Throwable t, String msg);
    }

    private static volatile DPLoggerImpl sImpl;

    public static void setDPLogImpl(DPLoggerImpl impl) {
        sImpl = impl;
    }

    public static void d(String tag, String msg) {
        DPLoggerImpl impl = sImpl;
        if (impl != null) impl.d(tag, msg); else Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        DPLoggerImpl impl = sImpl;
        if (impl != null) impl.i(tag, msg); else Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        DPLoggerImpl impl = sImpl;
        if (impl != null) impl.w(tag, msg); else Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        DPLoggerImpl impl = sImpl;
        if (impl != null) impl.e(tag, msg); else Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(String tag, Throwable t, String msg) {
        DPLoggerImpl impl = sImpl;
        if (impl != null) impl.printStackTrace(tag, t, msg); else Log.e(tag, String.valueOf(msg), t);
    }
}
