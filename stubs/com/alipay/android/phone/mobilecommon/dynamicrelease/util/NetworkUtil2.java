/* Stand-in for mPaaS dynamic release's network helper: whether the current network suits an item's network type. */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.content.Context;

import com.alipay.mobile.common.transport.utils.NetworkUtils;

public class NetworkUtil2 {
    /** networkType "wifi" allows only Wi-Fi; anything else any connection. */
    public static boolean isNetworkTypeMatched(Context context, String networkType) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        return !isWifiOnly(networkType) || NetworkUtils.getNetworkType(context) == NetworkUtils.NETWORK_TYPE_WIFI;
    }

    public static boolean isWifiOnly(String networkType) {
        return "wifi".equalsIgnoreCase(networkType);
    }
}
