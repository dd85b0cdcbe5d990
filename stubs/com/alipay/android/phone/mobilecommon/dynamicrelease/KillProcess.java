/* Stand-in for mPaaS dynamic release's restart bookkeeping: a pending-restart flag, and pausing of kills while patching. */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class KillProcess {
    private static KillProcess sInstance;
    private volatile boolean mPaused;

    public static synchronized KillProcess getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KillProcess();
        }
        return sInstance;
    }

    public static void setNeedRestart(Context context, boolean needRestart) {
        context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE).edit()
                .putBoolean("needRestart", needRestart).apply();
    }

    public static boolean isNeedRestart(Context context) {
        return context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE).getBoolean("needRestart", false);
    }

    public void pauseKillProcess() {
        mPaused = true;
    }

    /** The process is not killed here; a pending restart applies on the next start. */
    public void resumeKillProcess() {
        mPaused = false;
        LoggerFactory.getTraceLogger().info("DynamicRelease", "resumeKillProcess: restart is left to the next start");
    }
}
