/*
 * Reports whether the immersive layout is available and measures the status bar. supportImmersion
 * starts false and is set only by detectImmersionSupport, so isImmersionSupported returns false
 * until that method has been called.
 */
package com.alipay.mobile.scansdk.util;

import android.content.Context;
import android.os.Build;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-scanexport")
public class ImmersionUtils {
    public static final String TAG = "ImmersionUtils";
    public static final String SUPPORT_IMMERSION_KEY =  "scan_support_immersion";
    private static boolean supportImmersion;
 
    public static boolean isImmersionSupported() {
        return supportImmersion;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Reads the platform's status_bar_height dimension; a missing resource gives id 0 and
        // skips the lookup.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
            Logger.d(TAG, new Object[]{"getStatusBarHeight1 ", statusBarHeight});
        }

        // 异常流程 强制使用30dp
        if (statusBarHeight < 3) {
            // Any height under 3 px, including the missing-resource case where it stays 0, is
            // replaced.
            statusBarHeight = DensityUtil.dip2px(context, 30); 
            Logger.d(TAG, new Object[]{"getStatusBarHeight2 ", statusBarHeight});
        }

        return statusBarHeight;
    }

 
    /**
     * Sets the shared flag to true on API 21 and above and to false below, and returns it.
     */
    public static boolean detectImmersionSupport() {
       //开关，仅5.0以上支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            supportImmersion = false;
        } else {         
            supportImmersion = true;
        }

        return supportImmersion;
    }
}
