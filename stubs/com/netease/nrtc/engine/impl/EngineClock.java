/* Stand-in for the NetEase RTC SDK's EngineClock: the engine's shared run-time values: its context, app key and user, its start time, and dump switches. */
package com.netease.nrtc.engine.impl;

import android.content.Context;
import android.os.SystemClock;

public final class EngineClock {

    public static Context context;
    public static String appKey = "";
    public static long uid;
    public static final long baseTime = SystemClock.elapsedRealtime();
    public static final long baseTimeMs = baseTime;
    public static boolean dumpCapture;
    public static boolean deleteAudioDump = true;

    private EngineClock() {
    }
}
