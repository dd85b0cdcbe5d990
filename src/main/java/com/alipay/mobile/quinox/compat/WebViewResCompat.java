/*
 * Adds to a new AssetManager the resource paths that the launcher's old Resources had loaded but
 * the new one lacks. Device flags from Build.MODEL, BRAND and SDK level are set once at class
 * load. fixResourcesCommon2 and addChromeSourceDirs each build their list once under the class
 * lock, cache it in a static field and pass it with the given Method to BundleResourcesHelper.
 * listAssetPaths supplies the path comparison, and getAssetPaths exposes the new AssetManager's
 * side of it.
 */
package com.alipay.mobile.quinox.compat;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.tools.BundleResHelper;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.resources.BundleResourcesHelper;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-quinox")
public class WebViewResCompat {
    private static boolean isOnePlusA3000 = "ONEPLUS A3000".equals(Build.MODEL);
    public static boolean isOppoLegacy;
    public static boolean isC1069Android6;
    public static boolean isOppoR9Legacy;
    public static boolean isG8Sdk26;
    public static boolean isHtcSdk26;
    static {
        // Each flag needs an exact model (or, for isHtcSdk26, a brand match ignoring case) and an
        // exact SDK level, 22 or 26, so the same model on another release leaves it false.
        // addChromeSourceDirs reads isOppoLegacy with isOnePlusA3000.
        Set<String> sOPPOs = new HashSet<>();
        sOPPOs.addAll(Arrays.asList("OPPO A53m","OPPO A53","R7Plusm","OPPO R7sm","OPPO A33","OPPO A33m","OPPO A33t","OPPO R7sPlus","A51","A51kc","OPPO A30","OPPO A53t"));
        isOppoLegacy = sOPPOs.contains(Build.MODEL) && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
        isC1069Android6 = "C106-9".equals(Build.MODEL) && "6.0.1".equals(Build.VERSION.RELEASE);

        Set<String> sOPPOs2 = new HashSet<>();
        sOPPOs2.addAll(Arrays.asList("OPPO R9 Plusm A", "OPPO R9m", "OPPO R7s", "OPPO R9tm", "OPPO R9t", "OPPO A59m", "OPPO A37m", "OPPO R9km", "OPPO R9 Plustm A", "OPPO A37t", "OPPO R7", "OPPO R9 Plust A"));
        isOppoR9Legacy = sOPPOs2.contains(Build.MODEL) && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;

        isG8Sdk26 = ("G8142".equals(Build.MODEL)  || "G8441".equals(Build.MODEL) || "G8342".equals(Build.MODEL))
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.O;

        isHtcSdk26 = ("htc".equalsIgnoreCase(Build.BRAND) || "HTC U-3w".equals(Build.MODEL) || "HTC U11".equals(Build.MODEL)) && Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

    /**
     * Caches built by the two entry points; null means not yet built. Once set they are never
     * reset, so later calls reuse the first result even when given another AssetManager.
     */
    private static Set<String> chromeSourceDirs = null;
    private static LinkedHashSet<Pair<String, Boolean>> otherResPackages = null;
    private static LinkedHashSet<String> assetPaths = null;

    /**
     * Returns false without work unless the quinox_fix_resource_common preference is true (default
     * false). Otherwise the first call scans for resource packages loaded only by the old
     * Resources and keeps the non-conflicting ones; the cached set goes to doAddResPackages, whose
     * result is returned, or false when the set is empty.
     */
    public static boolean fixResourcesCommon2(LauncherApplication context, String res, AssetManager assetManager, Method addAssetPathM) {
        boolean bRet = false;
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context);
        if(!sp.getBoolean("quinox_fix_resource_common", false)) {
            Log.i("WebViewCompat", "config say we can't do fixResourcesCommon()");
        }else {
            Log.i("WebViewCompat", "start do fixResourcesCommon()");
            if(otherResPackages == null) {
                synchronized (WebViewResCompat.class) {
                    if(otherResPackages == null) {
                        LinkedHashSet<Pair<String, Boolean>> otherResPackages = new LinkedHashSet<>();
                        try {
                            Resources old = LauncherApplication.getInstance().getOldResources();
                            AssetManager oldAssetManager = old.getAssets();
                            assetPaths = listAssetPaths(assetManager);
                            // Paths in the old AssetManager minus those in the new one, e.g. old
                            // {base, A, B} and new {base, A} leave {B}.
                            LinkedHashSet<String> list = listAssetPaths(oldAssetManager);
                            list.removeAll(assetPaths);
                            String dataDirPath = context.getApplicationInfo().dataDir;
                            for (String source: list) {
                                // Paths under the app's data directory or naming the app's package
                                // are taken as the app's own and skipped.
                                if(source.startsWith(dataDirPath) || source.contains(File.separator + context.getPackageName()))
                                    continue;
                                // Maps package ID to package name from the source's resource
                                // table; a null or empty result skips the source.
                                SparseArray<String> packages = BundleResHelper.readPackageFromArsc(source);
                                if(packages != null && packages.size() > 0) {
                                    // A 0x7F package named like this app is the app's own
                                    // resources and is skipped.
                                    if(TextUtils.equals(packages.get(0x7F), context.getPackageName()))
                                        continue;
                                    boolean isSharedLibrary = false;
                                    boolean isConflictRes = false;
                                    // Any other 0x7F package marks the source as a shared library;
                                    // a package with ID 0 marks it as not one; both leave
                                    // isConflictRes false. Only sources with neither ID reach the
                                    // per-package check.
                                    if (packages.indexOfKey(0x7F) >= 0) {
                                        isSharedLibrary = true;
                                    } else if (packages.indexOfKey(0) >= 0) {
                                        isSharedLibrary = false;
                                    } else {
                                        for (int i = 0;i<packages.size();i++) {
                                            int pkgId = packages.keyAt(i);
                                            String packageName = packages.get(pkgId);
                                            // Builds the first entry of type 1 in that package,
                                            // e.g. pkgId 0x02 gives 0x02010000, and asks the old
                                            // Resources which package owns it; any failure leaves
                                            // pkgNameLoaded null.
                                            int resId = (pkgId << 24) | 0x10000 ;
                                            String pkgNameLoaded = null;
                                            try {
                                                pkgNameLoaded = old.getResourcePackageName(resId);
                                            }catch (Throwable e) {
                                                if(e instanceof Resources.NotFoundException) {
                                                    Log.i("WebViewCompat", "pkgId:"+pkgId + " name not found, it's a shared library");
                                                }else {
                                                    Log.w("WebViewCompat", "getResourcePackageName failed", e);
                                                }
                                            }
                                            // Both flags are sticky: one package whose loaded name
                                            // differs or is missing makes the source a shared
                                            // library, after which no later package can make it a
                                            // conflict. A conflict needs a package loaded under
                                            // its own name with ID 0x1B to 0x7E, e.g. {0x1B: x}
                                            // where 0x1B010000 resolves to x.
                                            if(isSharedLibrary || !TextUtils.equals(pkgNameLoaded, packageName))
                                                isSharedLibrary = true;
                                            else
                                                isSharedLibrary = false;

                                            if(isConflictRes || (!isSharedLibrary && pkgId >= 0x1B && pkgId <= 0x7E))
                                                isConflictRes = true;
                                            else
                                                isConflictRes = false;
                                        }
                                    }

                                    if(!isConflictRes) {
                                        Log.i("WebViewCompat", "join other resources pkg, path:" + source + " isSharedLibrary:" + isSharedLibrary
                                                + " pkgs:" + packages
                                        );
                                        otherResPackages.add(new Pair<>(source, isSharedLibrary));
                                    } else {
                                        Log.w("WebViewCompat", "found conflict res pkg, path:" + source + " isSharedLibrary:" + isSharedLibrary
                                                + " pkgs:" + packages
                                        );
                                        // Conflicting sources are never added. They are reported
                                        // the first time (the preference records it) and again
                                        // whenever UpgradeHelper reports an upgrade other than
                                        // NONE; otherwise they are skipped silently.
                                        sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context);
                                        boolean isReported = sp.getBoolean("conflict_res_reported", false);
                                        if(isReported && UpgradeHelper.getInstance(context).getUpgrade()==UpgradeHelper.UpgradeEnum.NONE) {
                                            continue;
                                        }else if(!isReported) {
                                            sp.edit().putBoolean("conflict_res_reported", true).apply();
                                        }
                                        MonitorLogger.exception("conflictResPkg", null, "source=" + source + ", pkgs=" + packages);
                                    }
                                }
                            }
                        }catch (Throwable e) {
                            // A failure ends the scan; sources found so far are still cached
                            // below, and since the field becomes non-null the scan is never
                            // retried.
                            TraceLogger.w("WebViewCompat", e);
                        }
                        WebViewResCompat.otherResPackages = otherResPackages;
                    }
                }
            }
            if(otherResPackages.size() > 0)
                bRet = BundleResourcesHelper.doAddResPackages(res, assetManager, addAssetPathM, otherResPackages);
        }
        return bRet;
    }

    /**
     * Not gated by a preference. The first call collects package names holding an ID in the old
     * AssetManager but not the new one, maps each to its source directory and caches the non-empty
     * ones for doAddChromeSourceDirs. Returns false when the set is empty.
     */
    public static boolean addChromeSourceDirs(LauncherApplication context, String res, AssetManager assetManager, Method method) {
        boolean bRet = false;
        if(chromeSourceDirs == null) {
            synchronized (WebViewResCompat.class) {
                if(chromeSourceDirs == null) {
                    Set<String> set = new LinkedHashSet<>();
                    PackageManager packageManager = context.getPackageManager();
                    AssetManager rawAssetManager = context.getOldResources().getAssets();
                    try {
                        // 先读取旧的AssetManager的, 再排除新的AssetManager中已经存在的
                        SparseArray<String> rawAry = (SparseArray<String>) ReflectUtil.invokeMethod(AssetManager.class, rawAssetManager, "getAssignedPackageIdentifiers", null, null);
                        if(rawAry != null && rawAry.size() > 0) {
                            SparseArray<String> newAry = (SparseArray<String>) ReflectUtil.invokeMethod(AssetManager.class, assetManager, "getAssignedPackageIdentifiers", null, null);
                            // Removal is by package ID, e.g. old {1: a, 2: b} and new {1: a} leave
                            // {2: b}.
                            for(int i = 0, N = newAry.size();i<N;i++) {
                                rawAry.remove(newAry.keyAt(i));
                            }
                            TraceLogger.w("WebViewCompat", "getAssignedPackageIdentifiers=> "+rawAry.toString());
                            int M = rawAry.size();
                            // Directories are looked up only when isOnePlusA3000 or isOppoLegacy
                            // is set, or containsLeWebView matches the leftovers; elsewhere the
                            // set stays empty.
                            if(M > 0 && (isOnePlusA3000 || isOppoLegacy || containsLeWebView(rawAry))) {
                                String packageName, chromeDir;
                                for(int i = 0;i<M;i++) {
                                    packageName = rawAry.valueAt(i);
                                    chromeDir = BundleResourcesHelper.getChromeSourceDir(packageManager, packageName);
                                    TraceLogger.d("WebViewCompat",  "Get chrome dir: packageName="+packageName+", chromeDir="+chromeDir);
                                    if(!TextUtils.isEmpty(chromeDir)) {
                                        set.add(chromeDir);
                                    }
                                }
                            }
                        }
                    }catch (Throwable e) {
                        TraceLogger.w("WebViewCompat", e);
                    }
                    // Assigned even after a failure, so an empty result is cached for good and
                    // later calls return false without rescanning.
                    chromeSourceDirs = new LinkedHashSet<>(set);
                }
            }
        }
        if(!chromeSourceDirs.isEmpty()) {
            bRet = BundleResourcesHelper.doAddChromeSourceDirs(res, assetManager, method, chromeSourceDirs);
        }
        return bRet;
    }

    /**
     * Returns the field itself, not a copy; null until a fixResourcesCommon2 scan has reached its
     * listAssetPaths call.
     */
    public static LinkedHashSet<String> getAssetPaths() {
        return assetPaths;
    }

    /**
     * False below API 23 (M) or when rawAry is empty; otherwise true when any package name equals
     * the one checked below.
     */
    private static boolean containsLeWebView(SparseArray<String> rawAry) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int M = rawAry.size();
            if(M > 0) {
                HashSet<String> hs = new HashSet<>(M);
                for (int i = 0; i < M; i++) {
                    hs.add(rawAry.valueAt(i));
                }
                return hs.contains("com.le.android.webview");
            }
        }
        return false;
    }

    // 列出AssetManager中已加载的资源路径
    public static LinkedHashSet<String> listAssetPaths(AssetManager assetManager) {
        // Paths keep load order and duplicates collapse; on any failure the paths found so far are
        // returned.
        LinkedHashSet<String> assets = new LinkedHashSet<>();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                // Before API 28, getCookieName is probed for cookies 1, 2, 3 and on until an empty
                // name or an exception; an exception caused by IndexOutOfBoundsException is the
                // expected end and is not logged.
                for(int cookie = 1;;cookie++) {
                    String source = (String) ReflectUtil.invokeMethod(assetManager, "getCookieName", new Class[]{int.class}, new Object[]{cookie});
                    if(!TextUtils.isEmpty(source))
                        assets.add(source);
                    else
                        break;
                }
            } catch (Throwable e1) {
                if(!(e1.getCause() instanceof IndexOutOfBoundsException)) {
                    Log.w("WebViewCompat", e1);
                }
            }
        }else { // api-level >= 28
            try {
                // From API 28 the getApkAssets array is read and each non-null element's
                // getAssetPath is added.
                Object[] apkAssets = (Object[]) ReflectUtil.invokeMethod(assetManager, "getApkAssets");
                if(apkAssets != null && apkAssets.length > 0) {
                    for (Object asset : apkAssets) {
                        if (asset != null)
                            assets.add((String) ReflectUtil.invokeMethod(asset, "getAssetPath"));
                    }
                }
            }catch (Throwable t) {
                Log.w("WebViewCompat", t);
            }
        }
        return assets;
    }
}
