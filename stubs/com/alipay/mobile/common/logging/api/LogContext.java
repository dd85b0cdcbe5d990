/* Stand-in for mPaaS's log context: product and patch versions kept in SharedPreferences; logs stay in logcat (no upload server). */
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class LogContext {
    private static final String TAG = "LogContext";
    private static final String SP_NAME = "mpaas_log_context";
    private static final LogContext sInstance = new LogContext();

    private String mUserId;

    static LogContext getInstance() {
        return sInstance;
    }

    public Context getApplicationContext() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getApplicationContext();
    }

    private SharedPreferences sp() {
        Context context = getApplicationContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key, String def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getString(key, def);
    }

    private void put(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public String getProductId() {
        Context context = getApplicationContext();
        return context == null ? null : context.getPackageName();
    }

    public String getProductVersion() {
        Context context = getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getHotpatchVersion() {
        return get("hotpatchVersion", "0");
    }

    public void setHotpatchVersion(String version) {
        put("hotpatchVersion", version);
    }

    public String getHotpatchBundleVersion() {
        return get("hotpatchBundleVersion", "-");
    }

    public void setHotpatchBundleVersion(String version) {
        put("hotpatchBundleVersion", version);
    }

    public String getHotpatchDesc() {
        return get("hotpatchDesc", "0");
    }

    public void setHotpatchDesc(String desc) {
        put("hotpatchDesc", desc);
    }

    public String getBundleVersion() {
        return get("bundleVersion", null);
    }

    public void setBundleVersion(String version) {
        put("bundleVersion", version);
    }

    public String getBirdNestVersion() {
        return get("birdNestVersion", null);
    }

    public void setBirdNestVersion(String version) {
        put("birdNestVersion", version);
    }

    public void notifyClientEvent(String event, Object param) {
        Log.i(TAG, "client event " + event + (param == null ? "" : " " + param));
    }

    public void flush(boolean sync) {
    }

    /** Logs go to logcat only; there is no log server to upload to. */
    public void upload(String logCategory) {
        Log.i(TAG, "upload " + logCategory + ": no log server, logs stay in logcat");
    }

    public void uploadAfterSync(String logCategory) {
        upload(logCategory);
    }
}
