/* Stand-in for the NetEase RTC SDK's NrtcRuntime: the SDK's worker thread and its Handler. */
package com.netease.nrtc.utility;

import android.os.Handler;
import android.os.HandlerThread;

public final class NrtcRuntime {

    private static NrtcRuntime instance;
    private final Handler handler;

    private NrtcRuntime() {
        HandlerThread thread = new HandlerThread("nrtc-runtime");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized NrtcRuntime getInstance() {
        if (instance == null) {
            instance = new NrtcRuntime();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
