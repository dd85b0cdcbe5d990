/* Stand-in for mPaaS's transport SharedPreferences helper. */
package com.alipay.mobile.common.transport.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("transport_sp", Context.MODE_PRIVATE);
    }

    public static void putData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void putData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void putData(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void putData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringData(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static int getIntData(Context context, String key) {
        return sp(context).getInt(key, -1);
    }

    public static long getLongData(Context context, String key) {
        return sp(context).getLong(key, -1);
    }

    public static boolean getBooleanData(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }
}
