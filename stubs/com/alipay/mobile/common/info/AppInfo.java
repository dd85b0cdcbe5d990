/* Stand-in for mPaaS's app info: the product version (versionName) and the channel (manifest meta-data "channel"). */
package com.alipay.mobile.common.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;

public class AppInfo {
    private static volatile AppInfo sInstance;

    private final Context mContext;

    private AppInfo(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AppInfo createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppInfo(context);
        }
        return sInstance;
    }

    public static AppInfo getInstance() {
        return sInstance;
    }

    public String getmProductVersion() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String getmChannels() {
        return MpaasPropertiesUtil.getKeyFromManifest(mContext, "channel");
    }
}
