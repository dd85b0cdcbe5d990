/* Stand-in for mPaaS's privacy-consent record: whether the user agreed to the privacy terms, kept in SharedPreferences. */
package com.alipay.mobile.common.logging.api.utils;

import android.content.Context;

import com.mpaas.privacypermission.CommonbizPrivacyUtil;

public class PrivacyUtil {
    /** The new privacy flow (PermissionGate) is on. */
    public static boolean NEW_PRIVACY = true;

    private static final String SP_NAME = "mpaas_privacy";
    private static final String KEY_AGREED = "user_agreed";

    public static boolean isUserAgreed(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_AGREED, false);
    }

    /** Records the user's answer; an agreement also opens the privacy gate and runs its callbacks. */
    public static void setUserAgreed(Context context, boolean agreed) {
        context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_AGREED, agreed).commit();
        if (agreed) {
            CommonbizPrivacyUtil.onUserAgreed(context);
        }
    }
}
