/* Stand-in for DexPatch's patch checker: a patch must be signed like the app; its fingerprint (MD5) is saved and checked. */
package com.alipay.dexpatch.patch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alipay.dexpatch.util.DPFileUtil;

import java.io.File;
import java.util.Arrays;

public class SecurityChecker {
    protected final Context mContext;
    private final boolean mDebuggable;

    public SecurityChecker(Context context, boolean debuggable) {
        mContext = context;
        mDebuggable = debuggable;
    }

    /** True only when the patch APK carries the same signatures as the installed app. */
    @SuppressWarnings("deprecation")
    public boolean verifyApk(File apk) {
        if (apk == null || !apk.isFile()) {
            return false;
        }
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo patch = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo app = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return patch != null && patch.signatures != null && patch.signatures.length > 0
                    && app.signatures != null && Arrays.equals(patch.signatures, app.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    private String key(File file) {
        return "fp_" + file.getAbsolutePath();
    }

    public boolean verifyFingerPrint(File file) {
        String saved = DPFileUtil.getDPSharedPreferences(mContext).getString(key(file), null);
        return saved != null && saved.equals(DPFileUtil.getMD5(file));
    }

    public void saveFingerPrint(File file, String md5) {
        DPFileUtil.getDPSharedPreferences(mContext).edit().putString(key(file), md5).apply();
    }

    public void removeFingerPrint(File file) {
        DPFileUtil.getDPSharedPreferences(mContext).edit().remove(key(file)).apply();
    }
}
