/* Stand-in for quinox's upgrade helper: the product version and whether this start follows an upgrade. */
package com.alipay.mobile.quinox.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

public class UpgradeHelper {
    public enum UpgradeEnum {
        NONE, UPGRADE, NEW_INSTALL
    }

    private static UpgradeHelper sInstance;

    private final String mProductVersion;
    private final UpgradeEnum mUpgrade;

    private UpgradeHelper(Context context) {
        String version = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            // no version
        }
        mProductVersion = version;
        SharedPreferences sp = context.getSharedPreferences("quinox_upgrade", Context.MODE_PRIVATE);
        String last = sp.getString("productVersion", null);
        if (last == null) {
            mUpgrade = UpgradeEnum.NEW_INSTALL;
        } else if (!last.equals(String.valueOf(version))) {
            mUpgrade = UpgradeEnum.UPGRADE;
        } else {
            mUpgrade = UpgradeEnum.NONE;
        }
        sp.edit().putString("productVersion", String.valueOf(version)).apply();
    }

    public static synchronized UpgradeHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpgradeHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getProductVersion() {
        return mProductVersion;
    }

    public UpgradeEnum getUpgrade() {
        return mUpgrade;
    }
}
