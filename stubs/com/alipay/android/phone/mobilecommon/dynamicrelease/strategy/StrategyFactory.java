/* Stand-in for mPaaS dynamic release's strategy settings, kept in SharedPreferences. */
package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

import android.content.Context;
import android.content.SharedPreferences;

public class StrategyFactory {
    private static StrategyFactory sInstance;
    private final Context mContext;

    private StrategyFactory(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized StrategyFactory getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StrategyFactory(context);
        }
        return sInstance;
    }

    private SharedPreferences sp() {
        return mContext.getSharedPreferences("DynamicReleaseStrategy", Context.MODE_PRIVATE);
    }

    public boolean getSetOnlyWifiRequest() {
        return sp().getBoolean("onlyWifiRequest", false);
    }

    /** Largest diff download in bytes (default 10 MB). */
    public int getMaxDiffSize() {
        return sp().getInt("maxDiffSize", 10 * 1024 * 1024);
    }

    public String getUserTag() {
        return sp().getString("userTag", null);
    }
}
