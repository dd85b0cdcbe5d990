/* Stand-in for quinox's resource helper: adds resource packages and WebView source dirs to an AssetManager. */
package com.alipay.mobile.quinox.resources;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Pair;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Method;
import java.util.Collection;

public class BundleResourcesHelper {
    private static final String TAG = "BundleResourcesHelper";

    /** Adds each (path, isSharedLibrary) with addAssetPath (or addAssetPathAsSharedLibrary); true if all were added. */
    public static boolean doAddResPackages(String res, AssetManager assetManager, Method addAssetPath,
                                           Collection<Pair<String, Boolean>> packages) {
        boolean all = true;
        for (Pair<String, Boolean> p : packages) {
            try {
                Method m = addAssetPath;
                if (Boolean.TRUE.equals(p.second)) {
                    m = AssetManager.class.getMethod("addAssetPathAsSharedLibrary", String.class);
                }
                Object cookie = m.invoke(assetManager, p.first);
                if (!(cookie instanceof Integer) || (Integer) cookie == 0) {
                    all = false;
                }
            } catch (Throwable t) {
                TraceLogger.w(TAG, "add " + p.first + " failed: " + t);
                all = false;
            }
        }
        return all;
    }

    public static boolean doAddChromeSourceDirs(String res, AssetManager assetManager, Method addAssetPath,
                                                Collection<String> dirs) {
        boolean all = true;
        for (String dir : dirs) {
            try {
                Object cookie = addAssetPath.invoke(assetManager, dir);
                if (!(cookie instanceof Integer) || (Integer) cookie == 0) {
                    all = false;
                }
            } catch (Throwable t) {
                TraceLogger.w(TAG, "add " + dir + " failed: " + t);
                all = false;
            }
        }
        return all;
    }

    /** The installed package's APK path, or null. */
    public static String getChromeSourceDir(PackageManager pm, String packageName) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info.sourceDir;
        } catch (Exception e) {
            return null;
        }
    }
}
