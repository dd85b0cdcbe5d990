/* Stand-in for mPaaS H5 container (Nebula): the current network type as text. */
package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class H5NetworkUtil {

    private static final H5NetworkUtil INSTANCE = new H5NetworkUtil();

    public static H5NetworkUtil getInstance() {
        return INSTANCE;
    }

    /** "WIFI", "MOBILE", "NONE" or "UNKNOWN". */
    public String getNetworkString() {
        Context context = H5Utils.getContext();
        if (context == null) {
            return "UNKNOWN";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }
}
