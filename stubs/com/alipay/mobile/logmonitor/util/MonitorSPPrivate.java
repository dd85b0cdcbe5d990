/* Stand-in for mPaaS's monitor flags: named one-time flags kept in SharedPreferences. */
package com.alipay.mobile.logmonitor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MonitorSPPrivate {
    private static final MonitorSPPrivate sInstance = new MonitorSPPrivate();

    public static MonitorSPPrivate getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("monitor_private", Context.MODE_PRIVATE);
    }

    public boolean hasFlag(String name) {
        return sp().getBoolean(name, false);
    }

    public void markFlag(String name) {
        sp().edit().putBoolean(name, true).apply();
    }
}
