/* Stand-in for mPaaS push SDK's device info: package name, version name and a client id kept in SharedPreferences. */
package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

public class DeviceInfo {
    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getClientId() {
        PushPrefStore store = PushPrefStore.getInstance(context);
        String clientId = store.getString2("CLIENT_ID");
        if (clientId == null || clientId.length() == 0) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            store.putString2("CLIENT_ID", clientId);
        }
        return clientId;
    }
}
