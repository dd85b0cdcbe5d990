/* Stand-in for mPaaS H5 container (Nebula): the accessibility services switched on, for the user agent. */
package com.alipay.mobile.nebulacore.util;

import android.content.Context;
import android.provider.Settings;

import com.alipay.mobile.nebula.util.H5Utils;

public class AccessibilityUtil {

    /** The enabled services setting, or null. */
    public static String getEnabledAccessibilities() {
        Context context = H5Utils.getContext();
        if (context == null) {
            return null;
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        } catch (Exception e) {
            return null;
        }
    }
}
