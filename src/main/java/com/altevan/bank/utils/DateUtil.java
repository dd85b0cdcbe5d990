/*
 * Converts millisecond or second timestamps and date strings into display text in many fixed
 * patterns, mostly with Chinese labels. Each method builds its own SimpleDateFormat per call, so
 * no formatter object is shared between calls or threads. Unless a zone is applied, formatting
 * uses the device's default time zone. Only the two formatByTimeZone methods apply a zone id: one
 * takes it from the live session parameters and the other takes it as an argument. The
 * relative-time methods compare against System.currentTimeMillis at the moment of the call.
 */
package com.altevan.bank.utils;

import com.altevan.FHLiveSessionParams;
import com.altevan.fhcommon.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * @类名: com.altevan.bank.utils.DateUtil
 * @描述: 日期转换工具
 */
public class DateUtil {

    /**
     * 根据时区id 格式化显示时间 <br/>
     *
     * @param stamp
     * @return
     */
    public static String formatByTimeZone(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd HH:mm:ss");
        // With no session zone id the formatter keeps the device default zone. An unrecognised id
        // makes TimeZone.getTimeZone fall back to GMT.
        if (!StringUtil.isEmpty(FHLiveSessionParams.getTimeZoneId())) {
            sdf.setTimeZone(TimeZone.getTimeZone(FHLiveSessionParams.getTimeZoneId()));
        }
        Date date = new Date();
        date.setTime(stamp);
        return sdf.format(date);
    }
    public static String getCurrentDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date());
    }

    public static String formatAll(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        date.setTime(stamp);
        return sdf.format(date);
    }

    public static String formatDateAll(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        date.setTime(stamp);
        return sdf.format(date);
    }

    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    public static String getTomorrowDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries overflow into the month and year, so on the last day of a month the
        // result is the first day of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return sdf.format(calendar.getTime());
    }

    public static String formatTime2String(long timeStamp) {
        // Delegates with isShowSec false. Note that timeStamp here is in seconds, not
        // milliseconds.
        return formatTime2String(timeStamp, false);

    }

    public static String getFormattedDate(long stamp) {
        return getFormattedDate(stamp, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime2String(long timeStamp, boolean isShowSec) {
        String strTime = "";
        // timeStamp must be in seconds since the epoch. It is subtracted from the current time in
        // seconds and multiplied by 1000 only when it is formatted.
        long curStamp = System.currentTimeMillis() / 1000L;
        long during = curStamp - timeStamp;
        // 5分钟内
        if (during < 300) {
            strTime = "刚刚";
        }
        // 10分钟内
        else if (during >= 300 && during < 600) {
            strTime = "5分钟前";
        }
        // 20分钟内
        else if (during >= 600 && during < 1200) {
            strTime = "10分钟前";
        }
        // 半小时内
        else if (during >= 1200 && during < 1800) {
            strTime = "20分钟前";
        }
        // 45分钟内
        else if (during >= 1800 && during < 2700) {
            strTime = "半小时前";
        }
        // 45分钟外 才是时间点
        else if (during >= 2700) {
            Date date = new Date(1000L * timeStamp);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");// 24小时制
            strTime = sdf.format(date);
        }

        return strTime;
    }

    public static String formatTime1(long time) {
        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat sdf = new SimpleDateFormat(
                "HH:mm");
        return sdf.format(date);
    }

    //long获取月份日期
    public static String formatMonthDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        Date date = new Date();
        date.setTime(time);
        return sdf.format(date);
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string in the default zone and reports its age in whole days or
     * whole hours.
     */
    public static String formatDate2String(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 24小时制
        if (timeStamp == null) return "未知";
        try {
            long stampInSeconds = sdf.parse(timeStamp).getTime() / 1000L;
            long now = System.currentTimeMillis() / 1000L;
            long during = now - stampInSeconds;
            // More than 86400 seconds gives days, otherwise hours, both truncated. For example,
            // 90000 seconds gives 1 day, exactly 86400 gives 24 hours, 7000 gives 1 hour, and a
            // future time gives zero or a negative hour count.
            return during - (3600 * 24) > 0 ? during / (3600 * 24) + "天前" : during / 3600 + "小时前";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException. The trace is printed and the same unknown marker
        // used for a null input is returned.
        return "未知";
    }

    /**
     * 根据毫秒时间戳 获取 yyyy-MM-dd HH:mm 格式的时间
     *
     * @param stamp
     * @return
     */
    public static String getFormatYm(long stamp) {
        return getFormattedDate(stamp, "yyyy-MM-dd HH:mm");
    }

    public static String getFormatALL(long stamp) {
        // Gives hour, minute, second and milliseconds as nine digits with no separators;
        // 09:30:05.123 becomes 093005123.
        return getFormattedDate(stamp, "HHmmssSSS");
    }

    public static String formatTimeMonth(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        Date date = new Date();
        date.setTime(stamp);
        return sdf.format(date);
    }

    //long获取月份日期和时间
    public static String formatTimeMin(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        Date date = new Date();
        date.setTime(stamp);
        return sdf.format(date);
    }

    public static String formatTimeDay(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        date.setTime(stamp);
        return sdf.format(date);
    }

    public static String formatTimeDay1(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        date.setTime(stamp);
        return sdf.format(date);
    }

    //截取 天
    public static String formatTimeday(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd日");
        Date date = new Date();
        date.setTime(stamp);
        return sdf.format(date);
    }

    //long获取月份日期和时间
    public static String formatMdHm(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date();
        date.setTime(stamp);
        return sdf.format(date);
    }

    //long获取年月日和时间
    public static String formatymdhm(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        date.setTime(stamp);
        return sdf.format(date);
    }

    //结算日专属格式
    public static String formatSettle(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日/HH:mm");
        Date date = new Date();
        date.setTime(stamp);
        return sdf.format(date);
    }

    //long获取年份日期
    public static String formatYear(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
        Date date = new Date();
        date.setTime(stamp);
        return sdf.format(date);
    }

    //long获取年月，当月显示为"本月"
    public static String formatCheck(long stamp) {
        // Compares the year-month text of stamp with that of now. Any stamp inside the current
        // calendar month, in the default zone, therefore gets the this-month label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        Date date = new Date();
        date.setTime(stamp);
        Date da = new Date();
        long times = da.getTime();
        String sdfdate = sdf.format(date);
        // DateFormat.format accepts a Number as milliseconds, so the boxed long is formatted like
        // a Date.
        String cudate = sdf.format(times);
        if (sdfdate.equals(cudate))
            return "本月";
        else
            return sdf.format(date);

    }


    public static String getTime(long stamp) {
        // Only the minute and second fields of the instant are shown. Hours and the date are
        // dropped.
        return getFormattedDate(stamp, "mm:ss");
    }

    public static String getFormattedDate(long stamp, String format) {
        // Shared helper behind getFormattedDate(long), getFormatYm, getFormatALL and getTime. An
        // invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
        return new SimpleDateFormat(format).format(new Date(stamp));
    }

    /**
     * 将 yyyy-MM-dd HH:mm 格式的时间解析为毫秒时间戳，解析失败返回0
     *
     * @param timeStamp
     * @return
     */
    public static long formatDateLong(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 24小时制
        long stampInSeconds = 0;
        try {
            // The stored value is Date.getTime, in milliseconds, whatever the variable name says.
            // parse reads only the leading text the pattern needs, so trailing characters are
            // ignored.
            stampInSeconds = sdf.parse(timeStamp).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stampInSeconds;
    }

    /**
     * 格式化 给定的时区工具
     * String timeZoneId 时区id
     * String format 时间格式，为空时使用带"北京时间"前缀的默认格式
     * long times 待转换的毫秒时间戳
     */
    public static String formatByTimeZone(String timeZoneId, String format, long times) {
        // The non-ASCII characters in the default prefix are not pattern letters, so
        // SimpleDateFormat prints them literally.
        format = StringUtil.isEmpty(format) ? "北京时间 yyyy_MM_dd HH:mm:ss" : format;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // An empty zone id keeps the device default zone, the same rule the session-based overload
        // follows.
        if (!StringUtil.isEmpty(timeZoneId)) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }
        Date date = new Date();
        date.setTime(times);
        return simpleDateFormat.format(date);
    }
}
