/* Stand-in for DexPatch's system helper: app version, process, VM and CPU facts. */
package com.alipay.dexpatch.util;

import android.content.Context;
import android.os.Build;

public class DPSystemUtil {
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getProcessName() {
        try {
            return android.app.Application.getProcessName();
        } catch (Throwable t) {
            return null;
        }
    }

    /** The VM, its version and the build fingerprint. */
    public static String getRuntimeEnv() {
        return System.getProperty("java.vm.version") + "|" + Build.FINGERPRINT;
    }

    public static boolean isRuntimeEnvChange(String runtimeEnv) {
        return runtimeEnv == null || !runtimeEnv.equals(getRuntimeEnv());
    }

    public static boolean isSystemOTA(String fingerPrint) {
        return fingerPrint == null || !fingerPrint.equals(Build.FINGERPRINT);
    }

    public static boolean isNullOrNil(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isVmArt() {
        String vm = System.getProperty("java.vm.version");
        return vm != null && vm.startsWith("2");
    }

    public static boolean is64Bit() {
        String arch = System.getProperty("os.arch");
        return arch != null && arch.contains("64");
    }

    public static boolean isX86CPU() {
        String arch = System.getProperty("os.arch");
        return arch != null && (arch.contains("x86") || arch.contains("amd64"));
    }
}
