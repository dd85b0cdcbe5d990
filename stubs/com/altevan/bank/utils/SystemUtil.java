package com.altevan.bank.utils;

/* Stand-in for the video-teller SDK's SystemUtil: whether a meeting is running. */
public final class SystemUtil {

    private static boolean ismetting;

    private SystemUtil() {
    }

    public static void setIsmetting(boolean metting) {
        ismetting = metting;
    }
}
