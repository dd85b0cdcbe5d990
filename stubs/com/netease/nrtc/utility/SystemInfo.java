/* Stand-in for the NetEase RTC SDK's SystemInfo: total memory and free storage, in bytes, for the device report. */
package com.netease.nrtc.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.netease.nrtc.engine.impl.EngineClock;

public final class SystemInfo {

    private SystemInfo() {
    }

    public static String getRam() {
        if (EngineClock.context == null) {
            return "0";
        }
        ActivityManager am = (ActivityManager) EngineClock.context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "0";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }

    public static String getDisk() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(fs.getAvailableBytes());
    }
}
