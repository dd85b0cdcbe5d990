/* Stand-in for the SIP keyboard SDK's stopwatch: milliseconds since the last reset. */
package com.lorvatix.mobile.util;

import android.os.SystemClock;

public class Stopwatch {

    private long start = SystemClock.elapsedRealtime();

    public void reset() {
        start = SystemClock.elapsedRealtime();
    }

    public long elapsedMillis() {
        return SystemClock.elapsedRealtime() - start;
    }
}
