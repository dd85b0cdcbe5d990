/* Stand-in for mPaaS's device info: a device id generated once and kept in SharedPreferences, and the Build fields. */
package com.alipay.mobile.common.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.UUID;

public class DeviceInfo {
    private static final String SP_NAME = "mpaas_device_info";
    private static volatile DeviceInfo sInstance;

    private final Context mContext;
    private String mDid;

    private DeviceInfo(Context context) {
        mContext = context.getApplicationContext();
        mDid = readOrCreate("utdid");
    }

    public static synchronized DeviceInfo createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfo(context);
        }
        return sInstance;
    }

    public static DeviceInfo getInstance(Context context) {
        return createInstance(context);
    }

    public static DeviceInfo getInstance() {
        return sInstance;
    }

    private String readOrCreate(String key) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, value).apply();
        }
        return value;
    }

    /** Reads the device id again (it is made once and then kept). */
    public void refreashUtDid() {
        mDid = readOrCreate("utdid");
    }

    public String getmDid() {
        return mDid;
    }

    public String getUtdid() {
        return mDid;
    }

    public String getClientId() {
        return readOrCreate("clientId");
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public String getAppVersion() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getmMobileBrand() {
        return Build.BRAND;
    }

    public String getmMobileModel() {
        return Build.MODEL;
    }

    /** No location is known here. */
    public String getLongitude() {
        return "";
    }

    public String getLatitude() {
        return "";
    }
}
