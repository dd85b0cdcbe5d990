/* Stand-in for quinox's SharedPreferences helper. */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    private static final SharedPreferenceUtil sInstance = new SharedPreferenceUtil();

    public static SharedPreferenceUtil getInstance() {
        return sInstance;
    }

    public SharedPreferences getDefaultSharedPreference(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
