/*
 * Reports whether an HTTP proxy is set, reading JVM proxy properties from API level 14 on and the
 * legacy Proxy API before it.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class ProxyUtils {

    public static boolean isWifiProxy(Context context) {
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port property becomes -1, which the return check treats as no proxy.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = android.net.Proxy.getHost(context);
            proxyPort = android.net.Proxy.getPort(context);
        }
        // Both a non-empty host and a port other than -1 are needed for true.
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

}
