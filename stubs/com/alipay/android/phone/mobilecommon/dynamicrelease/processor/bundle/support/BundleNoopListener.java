/* Stand-in for mPaaS dynamic release's file patcher: no binary-diff (bspatch) engine here, so a file patch fails. */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.support;

import com.alipay.mpaas.bundle.patch.FilePatcher;

import java.io.File;

public class BundleNoopListener implements FilePatcher {
    @Override
    public boolean applyPatch(File oldFile, File newFile, File patchFile, String newFileMD5, String patchFileMD5) {
        return false;
    }
}
