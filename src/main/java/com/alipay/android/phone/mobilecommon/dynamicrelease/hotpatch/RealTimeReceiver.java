/*
 * Reacts to framework broadcasts that concern hot patching. A config-change action schedules
 * syncHotpatchConfig on a background task. The user-leave and brought-to-foreground actions
 * forward client events 1 and 0 to DexPatchManager. syncHotpatchConfig reaches the config service
 * by reflection, starting from LauncherApplicationAgent, and reads "hotpatch_isforce" and
 * "hotpatch_clean_pattern". It writes only changed values into the private "DynamicRelease" shared
 * preferences, and a changed clean pattern is also handed to AlipayAndfixManager. Errors along
 * these paths are logged as warnings and never leave the receiver.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.hotpatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.ReflectUtil;

import java.lang.reflect.Method;

public class RealTimeReceiver extends BroadcastReceiver {

    public static final String ACTION_CONFIG_CHANGED = "com.alipay.mobile.client.CONFIG_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LoggerFactory.getTraceLogger().info("DynamicRelease",
                                            "hotpatch.RealTimeReceiver.onReceive() action=" + action);
        // The sync runs on AsyncTaskExecutor so that the reflective lookups and preference work
        // happen off the thread that delivers onReceive; the second argument names the task.
        if (ACTION_CONFIG_CHANGED.equals(action)) {
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    syncHotpatchConfig();
                }
            }, "hotpatch.RealTimeReceiver.syncDynamicReleaseConfig");
        } else if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(action)) {
            // Throwable is caught so that a DexPatchManager failure cannot propagate out of
            // onReceive; the same holds for the foreground branch below.
            try {
                DexPatchManager.getInstance().onClientEvent(1, null);
            } catch (Throwable tr) {
                LoggerFactory.getTraceLogger().warn("DynamicRelease", tr);
            }
        } else if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equals(action)) {
            try {
                DexPatchManager.getInstance().onClientEvent(0, null);
            } catch (Throwable tr) {
                LoggerFactory.getTraceLogger().warn("DynamicRelease", tr);
            }
        }
    }

    /**
     * Public and static, so it can also be called without a broadcast. It resolves getInstance,
     * then getMicroApplicationContext, then findServiceByInterface with the service interface
     * passed by name, so it needs no compile-time dependency on the framework classes.
     */
    public static void syncHotpatchConfig() {
        try {
            Object launcherApplicationAgent = ReflectUtil.invokeMethod("com.alipay.mobile.framework.LauncherApplicationAgent",
                                                                       "getInstance");
            launcherApplicationAgent = ReflectUtil.invokeMethod(launcherApplicationAgent,
                                                                "getMicroApplicationContext");

            Object configService = ReflectUtil.invokeMethod(launcherApplicationAgent, "findServiceByInterface",
                                                            new Class[] { String.class }, new String[] {
                                                                    "com.alipay.mobile.base.config.ConfigService" });

            // With no config service registered, it only writes a debug log and leaves the stored
            // preferences untouched.
            if (configService == null) {
                LoggerFactory.getTraceLogger().debug("DynamicRelease",
                                                     "syncDynamicReleaseConfig configService = null");
            } else {
                // getConfig is looked up on the service's runtime class, and setAccessible allows
                // the call to work when that class is not public.
                Method getConfigMethod = configService.getClass().getMethod("getConfig", String.class);
                getConfigMethod.setAccessible(true);
                Context applicationContext = (Context) ReflectUtil.invokeMethod(launcherApplicationAgent,
                                                                                "getApplicationContext");
                SharedPreferences sp = applicationContext.getSharedPreferences(
                                                                               "DynamicRelease",
                                                                               Context.MODE_PRIVATE);
                // One editor is shared by both steps, and each step calls apply itself after its
                // own put.
                SharedPreferences.Editor editor = sp.edit();

                // Both steps sit in one try, so an exception in the force step skips the pattern
                // step for this sync.
                try {
                    syncIsForce2(configService, sp, editor, getConfigMethod);
                    syncPattern2(configService, sp, editor, getConfigMethod);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().warn("DynamicRelease", e);
                }

            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("DynamicRelease", e);
        }
    }

    private static void syncIsForce2(Object configService, SharedPreferences sp, SharedPreferences.Editor editor,
                                     Method getConfigMethod) {
        String newIsForce;
        try {

            newIsForce = (String) getConfigMethod.invoke(configService,
                                                                          "hotpatch_isforce");
        } catch (Throwable ex) {
            // Reflection exceptions such as InvocationTargetException are rethrown unchanged and
            // reach the caller's catch in syncHotpatchConfig.
            throw rethrowUnchecked(ex);
        }

        LoggerFactory.getTraceLogger().debug("DynamicRelease", "syncIsForce(newIsForce=" + newIsForce + ")");
        // A null or empty config value leaves the stored flag unchanged.
        if (!TextUtils.isEmpty(newIsForce)) {
            // The default is true when nothing is stored. A config value of "true" on a fresh
            // install therefore writes nothing, while "false" is saved.
            boolean oldIsForce = sp.getBoolean("hotpatch_isforce", true);
            LoggerFactory.getTraceLogger().debug("DynamicRelease",
                                                 "syncIsForce(oldIsForce=" + oldIsForce + ")");
            // parseBoolean gives true only for "true" in any letter case, so a value like "yes" or
            // "1" counts as false and overwrites a stored true.
            boolean isForceNew = Boolean.parseBoolean(newIsForce);
            if (isForceNew != oldIsForce) {
                editor.putBoolean("hotpatch_isforce", isForceNew).apply();
            }
        }
    }

    private static void syncPattern2(Object configService, SharedPreferences sp, SharedPreferences.Editor editor,
                                     Method getConfigMethod) {
        String newPattern;
        try {

            newPattern = (String) getConfigMethod.invoke(configService,
                                                                          "hotpatch_clean_pattern");
        } catch (Throwable ex) {
            throw rethrowUnchecked(ex);
        }

        LoggerFactory.getTraceLogger().debug("DynamicRelease",
                                             "syncPattern(newPattern=" + newPattern + ")");
        if (!TextUtils.isEmpty(newPattern)) {
            // The null default means the first non-empty pattern always differs, so it is stored
            // and applied.
            String oldPattern = sp.getString("hotpatch_clean_pattern", null);
            LoggerFactory.getTraceLogger().debug("DynamicRelease",
                                                 "syncPattern(oldPattern=" + oldPattern + ")");
            if (!TextUtils.equals(newPattern, oldPattern)) {
                editor.putString("hotpatch_clean_pattern", newPattern).apply();

                // The manager is told only when the pattern actually changes, and the preference
                // is written first.
                AlipayAndfixManager.getInstance().setCleanPatchPattern(newPattern);
            }
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so checked exceptions pass through without a
        // throws clause. The method never returns normally, and its RuntimeException return type
        // lets callers write "throw rethrowUnchecked(ex)".
        throw (T) thrown;
    }

}
