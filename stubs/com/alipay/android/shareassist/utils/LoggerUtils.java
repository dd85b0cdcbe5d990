/* Stand-in for mPaaS share's behaviour log: writes the share type and business to android.util.Log. */
package com.alipay.android.shareassist.utils;

import android.util.Log;

public class LoggerUtils {
    public static void shareLog(int shareType, String biz) {
        Log.i("share", "share type=" + shareType + " biz=" + biz);
    }
}
