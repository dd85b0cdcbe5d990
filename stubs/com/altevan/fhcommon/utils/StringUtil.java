/* Stand-in for the video-teller SDK's StringUtil: the empty-text test its callers use. */
package com.altevan.fhcommon.utils;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
