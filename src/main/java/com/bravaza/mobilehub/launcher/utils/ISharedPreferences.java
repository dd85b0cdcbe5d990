package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Plain key/value store of the app in one SharedPreferences file. A missing string reads as "",
 * a missing flag as false.
 */
public class ISharedPreferences {
    private static final String NAME = "i_shared_preferences";
    private static ISharedPreferences instance;
    private final SharedPreferences sp;

    private ISharedPreferences(Context context) {
        // One private file for the whole app, opened through the application context.
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ISharedPreferences get() {
        if (instance == null) {
            instance = new ISharedPreferences(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * A null value removes the key, so it then reads as "".
     */
    public void putString(String key, String value) {
        // apply writes to disk in the background; the new value can be read at once.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
