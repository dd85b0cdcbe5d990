/* Stand-in for the instant-run hotfix patch checker: a patch must be signed like the app (as DexPatch's checker tests it); an optimised file must match its saved digest. */
package com.alipay.instantrun.runtime;

import android.content.Context;

import com.alipay.mobile.quinox.security.Md5Verifier;

import java.io.File;

public class SecurityChecker extends com.alipay.dexpatch.patch.SecurityChecker {
    private static final String SP_NAME = "instantrun_opt_sig";

    public SecurityChecker(Context context, boolean debuggable) {
        super(context, debuggable);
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
