/* Stand-in for the video-teller SDK's SharedPreUtil: key/value storage in SharedPreferences. */
package com.altevan.bank.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {

    private static SharedPreUtil instance;
    private final SharedPreferences sp;

    private SharedPreUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("fh_live_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreUtil(context);
        }
        return instance;
    }

    public String getKeyStringValue(String key, String def) {
        return sp.getString(key, def);
    }

    public void saveKeyStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void saveKeyBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void saveKeyLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
