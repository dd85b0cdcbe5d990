/*
 * Reorders a class loader's dex elements on the three Build.MODEL values that set isQikuModel,
 * moving a first entry backed by plugin-core.jar to the end, and tells callers whether a class
 * name is under android.support.v4 on those same models. The model check runs once, at class load,
 * and gates both methods.
 */
package com.alipay.mobile.quinox.compat;

import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import dalvik.system.BaseDexClassLoader;

import java.io.File;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-quinox")
public final class ClassLoaderCompat {
    private static boolean isQikuModel = "8681-M02".equals(Build.MODEL)||"8692-A00".equals(Build.MODEL)||"8681-A01".equals(Build.MODEL);
    public static void fixDexElements(ClassLoader classLoader) {
        if(isQikuModel) {
            try {
                // Reads pathList and then dexElements by reflection; the rotation below writes
                // into that array, and any failure is logged by TraceLogger.
                Object pathList = ReflectUtil.getFieldValue(BaseDexClassLoader.class, classLoader, "pathList");
                Object[] dexElements = (Object[]) ReflectUtil.getFieldValue(pathList.getClass(), pathList, "dexElements");
                int N = dexElements.length;
                if(N > 1) {
                    Object plugin_core = dexElements[0];
                    File file = (File) ReflectUtil.getFieldValue(plugin_core.getClass(), plugin_core, "file");
                    if("plugin-core.jar".equals(file.getName())) {
                        // Rotates left by one: [plugin-core, a, b] becomes [a, b, plugin-core].
                        for(int i = 1; i < N; i++) {
                            dexElements[i-1] = dexElements[i];
                        }
                        dexElements[N-1] =  plugin_core;
                    }
                    Log.e("Qiku", "PathClassLoader: " + classLoader);
                }
            } catch (Throwable e) {
                TraceLogger.e("Qiku", e);
            }
        }
    }

    public static boolean isSupportV4Class(String className) {
        return isQikuModel && className.startsWith("android.support.v4.");
    }
}
