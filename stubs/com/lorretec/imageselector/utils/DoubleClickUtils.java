/* Stand-in for the image picker's double-click guard: a second click within 500 ms is ignored. */
package com.lorretec.imageselector.utils;

import android.os.SystemClock;

public class DoubleClickUtils {

	private static final long INTERVAL = 500;
	private static long lastClick = 0;

	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		if (lastClick != 0 && now - lastClick < INTERVAL) {
			return true;
		}
		lastClick = now;
		return false;
	}
}
