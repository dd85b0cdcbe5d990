/* Stand-in for the SIP keyboard SDK's environment check: false on a rooted device (an su binary on the path). */
package com.lorvatix.mobile.util;

import android.content.Context;

import java.io.File;

public class EnvironmentUtils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"};

    public static boolean isEnvironmentOk(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return false;
            }
        }
        return true;
    }
}
