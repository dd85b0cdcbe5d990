/* Stand-in for the NetEase IM SDK's SdkLog: writes to android.util.Log. */
package com.netease.nimlib.log.core.sdk;

import android.util.Log;

public final class SdkLog {

    private SdkLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
