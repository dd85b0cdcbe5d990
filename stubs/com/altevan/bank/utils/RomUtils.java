/* Stand-in for the video-teller SDK's RomUtils: the phone maker and Android version. */
package com.altevan.bank.utils;

import android.os.Build;

public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getAndroidVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }
}
