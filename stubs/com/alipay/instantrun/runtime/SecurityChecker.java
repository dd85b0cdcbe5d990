/* Stand-in for the instant-run hotfix patch checker: a patch must be signed like the app; an optimised file must match its saved digest. */
package com.alipay.instantrun.runtime;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.alipay.mobile.quinox.security.Md5Verifier;

import java.io.File;
import java.util.Arrays;

public class SecurityChecker {
    private static final String SP_NAME = "instantrun_opt_sig";
    private final Context mContext;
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
            if (patch == null || patch.signatures == null || app.signatures == null) {
                return false;
            }
            Signature[] a = patch.signatures.clone();
            Signature[] b = app.signatures.clone();
            return a.length > 0 && Arrays.equals(a, b);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean verifyOpt(File file) {
        String saved = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(file.getAbsolutePath(), null);
        return saved != null && saved.equals(Md5Verifier.genFileMd5sum(file));
    }

    public void saveOptSig(File file) {
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(file.getAbsolutePath(), Md5Verifier.genFileMd5sum(file)).apply();
    }
}
