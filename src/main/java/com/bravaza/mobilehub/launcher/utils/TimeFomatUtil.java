package com.bravaza.mobilehub.launcher.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFomatUtil {

    /**
     * 日期字符串转时间戳（毫秒），无法解析时为0
     */
    public static long date2TimeStamp(String date, String format) {
        try {
            // A new SimpleDateFormat is made on each call because the class is not thread-safe.
            // The text is parsed in the device's time zone.
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 毫秒时间戳转"yyyy-MM-dd HH:mm"；不是数字时原样返回
     */
    public static String formate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
