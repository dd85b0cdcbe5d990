package com.bravaza.mobilehub.launcher.utils;

import android.os.Build;

import java.io.File;

/**
 * Root check: a build signed with test keys, or an su binary in one of the usual places.
 */
public class RootUtils {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    /**
     * Stops at the first hit. One entry is an app package, not an su binary.
     */
    public static boolean isRooted() {
        // Build.TAGS may be null, hence the check.
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
