/* Stand-in for the NetEase IM SDK's Logger: writes to android.util.Log. */
package com.netease.nimlib.log.core.writer;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
