/* Stand-in for the image picker's duration format: milliseconds as m:ss. */
package com.lorretec.imageselector.utils;

import java.util.Locale;

public class TimeUtils {

	public static String timeParse(long durationMillis) {
		long seconds = Math.round(durationMillis / 1000.0);
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
