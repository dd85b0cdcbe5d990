/*
 * Installs a list of prepared patch dex files into the class loader that loaded DexLoader, using
 * SystemClassLoaderAdder.installDexes with an optimization directory for each app build. It
 * returns true when there is nothing to load or when installation finishes, and false when the
 * loader is null or installation throws.
 */
package com.alipay.dexpatch.patch;

import android.app.Application;

import com.alipay.dexpatch.SystemClassLoaderAdder;
import com.alipay.dexpatch.util.DPLogger;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.util.List;

/**
 * Loads patch dex files into the app's class loader.
 */
public class DexLoader {

    /**
     * 加载补丁jar
     */
    public static boolean loadDPJars(Application app, List<File> outputDexes, String dexOutputDir, String appBuild, boolean reportLog) {
        // An empty list counts as success and leaves the class loader untouched.
        if (outputDexes.isEmpty()) {
            DPLogger.w("DexP.DexLoader", "loadDPJars: there is no dex to load");
            return true;
        }
        // 安装补丁
        PathClassLoader dpClassLoader = (PathClassLoader) DexLoader.class.getClassLoader();
        if (dpClassLoader == null) {
            DPLogger.e("DexP.DexLoader", "loadDPJars: got empty target classloader");
            return false;
        }
        DPLogger.i("DexP.DexLoader", "loadDPJars: classloader=" + dpClassLoader.toString());
        // Optimized output goes in a subdirectory named by appBuild; for example, dexOutputDir
        // "/data/x" and build "100" give "/data/x/100".
        File dexOptDir = new File(dexOutputDir + "/" + appBuild);
        try {
            // Any throwable from installation is logged and becomes a false result.
            SystemClassLoaderAdder.installDexes(app, dpClassLoader, dexOptDir, outputDexes, true, reportLog);
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.DexLoader", e, "loadDPJars: install dex exception");
            return false;
        }
        return true;
    }
}
