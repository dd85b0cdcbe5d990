/* Stand-in for mPaaS H5 container (Nebula): whether the status bar can be drawn transparent. */
package com.alipay.mobile.nebula.util;

import android.os.Build;

public class H5StatusBarUtils {

    public static boolean isSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Turned on by a server config; no config here. */
    public static boolean isConfigSupport() {
        return false;
    }
}
