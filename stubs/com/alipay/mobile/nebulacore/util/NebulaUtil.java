/* Stand-in for mPaaS H5 container (Nebula): page helpers of the container. */
package com.alipay.mobile.nebulacore.util;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.UUID;

public class NebulaUtil {

    /** The DSL check script of tiny apps; none here. */
    public static String dslJs = null;

    public static boolean isScreenOn() {
        Context context = H5Utils.getContext();
        if (context == null) {
            return true;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm == null || pm.isInteractive();
    }

    /** Blank-screen logging is a server switch; off here. */
    public static boolean isLogBlankScreen(String appId) {
        return false;
    }

    public static boolean isShowTransAnimate(Bundle params) {
        return H5Utils.getBoolean(params, "transparent", false) && H5Utils.getBoolean(params, "transAnimate", false);
    }

    /** Screenshots of blank pages are uploaded to the vendor's server; not here, only logged. */
    public static void whiteScreenSnapshotUpload(H5Page page) {
        H5Log.w("NebulaUtil", "blank screen on page " + (page == null ? "" : page.getUrl()));
    }

    public static boolean isUcCheckDsl() {
        return false;
    }

    public static String generateBridgeToken(H5Page page) {
        return UUID.randomUUID().toString();
    }

    /** File access is allowed only for the installed offline packages' folder. */
    public static boolean enableAllowFileAccess(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith("/nebulaInstallApps/");
    }
}
