/* Stand-in for mPaaS upgrade's client file helper: the MD5 of the installed package file. */
package com.alipay.mobile.android.security.upgrade.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ClientFileUtils {
    public static String getApkMD5() {
        return MD5Util.md5sum(LauncherApplicationAgent.getInstance().getApplicationContext().getPackageCodePath());
    }
}
