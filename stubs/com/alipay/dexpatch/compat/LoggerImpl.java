/* Stand-in for DexPatch's logger implementation: writes to android.util.Log. */
package com.alipay.dexpatch.compat;

import android.util.Log;

import com.alipay.dexpatch.util.DPLogger;

public class LoggerImpl implements DPLogger.DPLoggerImpl {
    public static void trace(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    @Override
    public void printStackTrace(String tag, Throwable t, String msg) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
