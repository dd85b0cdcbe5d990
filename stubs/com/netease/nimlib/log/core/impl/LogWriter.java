/* Stand-in for the NetEase IM SDK's LogWriter: writes to android.util.Log. */
package com.netease.nimlib.log.core.impl;

import android.util.Log;

public final class LogWriter {

    private LogWriter() {
    }

    public static void write(String tag, String msg) {
        Log.i(tag, msg);
    }
}
