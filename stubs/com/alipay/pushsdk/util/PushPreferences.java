/* Stand-in for mPaaS push SDK's preference store: ints kept in the app's SharedPreferences. */
package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushPreferences {
    private static PushPreferences instance;
    private final SharedPreferences prefs;

    private PushPreferences(Context context) {
        prefs = context.getSharedPreferences("mpaas_push_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PushPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PushPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
