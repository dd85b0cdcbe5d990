/* Stand-in for the video-teller SDK's SystemUtil: whether a meeting is running. */
package com.altevan.bank.utils;

public final class SystemUtil {

    private static boolean ismetting;

    private SystemUtil() {
    }

    public static void setIsmetting(boolean metting) {
        ismetting = metting;
    }
}
