/*
 * Reads runtime facts about the current device and process. Two lookups call hidden platform
 * methods through reflection. The instruction set is looked up once and cached in a static field,
 * while the process name is queried again on every call.
 */
package com.alipay.instantrun.util;

import android.os.Build;

import com.alipay.instantrun.log.Log;

import java.lang.reflect.Method;

public class SystemUtil {

    private static final String TAG = "IR.SystemUtil";
    /**
     * Filled on the first successful lookup. A null result is not cached, so it is retried on the
     * next call.
     */
    private static String currentInstructionSet = null;

    public static boolean isAfterAndroidO() {
        // Greater than N_MR1 means API 26 or later.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1;
    }

    public static String getCurrentInstructionSet() {
        try {
            if (currentInstructionSet != null) return currentInstructionSet;
            Class<?> vmRuntimeClass = Class.forName("dalvik.system.VMRuntime");
            Method getCurrentInstructionSet = vmRuntimeClass.getDeclaredMethod("getCurrentInstructionSet");
            // getCurrentInstructionSet is static, so it is invoked with a null receiver.
            String instructionSet = (String)getCurrentInstructionSet.invoke(null);

            SystemUtil.currentInstructionSet = instructionSet;
            Log.d(TAG, "getCurrentInstructionSet:"+SystemUtil.currentInstructionSet);
            return SystemUtil.currentInstructionSet;
        } catch (Throwable e) {
            // Reflection failures escape unchecked here, whereas getProcessName logs them and
            // returns null.
            throw sneakyThrow(e);
        }
    }

    public static String getProcessName() {
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            // The static currentActivityThread call gives the instance on which getProcessName is
            // then invoked.
            Object object = currentActivityThread.invoke(null);
            Method getProcessName = activityThread.getDeclaredMethod("getProcessName");
            return (String) getProcessName.invoke(object);
        } catch (Throwable e) {
            Log.e(TAG, "get process failed", e);
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased and never checked at runtime, so the caught exception is rethrown
        // unchanged.
        throw (T) thrown;
    }
}
