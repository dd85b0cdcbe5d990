/* Stand-in for the NetEase IM SDK's NimLog: writes to android.util.Log. */
package com.netease.nimlib.log.impl.wrapper;

import android.util.Log;

public final class NimLog {

    private NimLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
