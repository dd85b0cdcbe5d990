/* Stand-in for the NetEase RTC SDK's engine clock holder (obfuscated name a): b is the engine's start time on the elapsed-realtime clock, from which frame timestamps are counted. */
package com.netease.nrtc.engine.impl;

import android.os.SystemClock;

public final class a {
    public static long b = SystemClock.elapsedRealtime();

    private a() {
    }
}
