/* Stand-in for the NetEase RTC SDK's CompatIdHelper: a random install id, kept in SharedPreferences. */
package com.netease.nrtc.compat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class CompatIdHelper {

    private static CompatIdHelper instance;
    private final SharedPreferences sp;

    private CompatIdHelper(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("nrtc_compat", Context.MODE_PRIVATE);
    }

    public static synchronized CompatIdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CompatIdHelper(context);
        }
        return instance;
    }

    public String getCompatId() {
        String id = sp.getString("compat_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("compat_id", id).apply();
        }
        return id;
    }
}
