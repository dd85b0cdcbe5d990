/* Stand-in for the NetEase RTC SDK's DeviceStatus: battery level and root state for the device report. */
package com.netease.nrtc.utility;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.netease.nrtc.engine.impl.EngineClock;

import java.io.File;

public final class DeviceStatus {

    private DeviceStatus() {
    }

    /** Battery level such as "80%", or "unknown". */
    public static String getBattery() {
        if (EngineClock.context == null) {
            return "unknown";
        }
        Intent battery = EngineClock.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "unknown";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? "unknown" : level * 100 / scale + "%";
    }

    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String p : paths) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }
}
