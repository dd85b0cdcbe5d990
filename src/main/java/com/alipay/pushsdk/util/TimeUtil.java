/*
 * Formats millisecond timestamps as local date-time text, and tests whether a past time falls
 * within a given number of seconds of now.
 */
package com.alipay.pushsdk.util;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product",Product = ":android-phone-rome-pushsdk")
public class TimeUtil {
    private static final String TAG = LogUtil.makeLogTag(TimeUtil.class);
    public static String formatDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault());
        return sdf.format(time);
    }

    public static boolean isWithinTime(long pastTime, long compareTime) {
        boolean ret = false;
        long currentTime = System.currentTimeMillis();

        //过去时间到现在时间的间隔（秒）
        long between = (currentTime - pastTime) / 1000;

        LogUtil.d(TAG, "isBetweenTime compareTime=" + compareTime + ", between=" + between);
        if (between <= compareTime) {
            ret = true;
        }
        return ret;
    }
}
