/*
 * Converts between second-based timestamps, local date strings and LeanCloud UTC strings.
 * date2TimeStamp first runs UTC strings through formatData_tz, and a new formatter is created on
 * each call.
 */
package com.ralritra.ztds.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具。时间戳均为秒，日期字符串均为本地时间 yyyy-MM-dd HH:mm:ss
 */
public class TimeUtils {

    /**
     * 将LeanCloud的UTC时间(yyyy-MM-dd'T'HH:mm:ss.SSS'Z')转为本地时间 yyyy-MM-dd HH:mm:ss
     *
     * @return 转换后的时间，无法解析时原样返回
     */
    public static String formatData_tz(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The Z in the pattern is a literal, so the zone must be set by hand for the text to be
        // read as UTC; the output uses the device's default zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(sdf.parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * 日期转时间戳(秒)，也接受LeanCloud的UTC时间
     *
     * @param date yyyy-MM-dd HH:mm:ss
     * @return 时间戳，无法解析时为""
     */
    public static String date2TimeStamp(String date) {
        try {
            // Any string containing T is taken as the UTC form. If it fails to convert, it comes
            // back unchanged and the parse below fails, giving an empty string; a null date does
            // the same.
            if (date.contains("T")) {
                date = formatData_tz(date);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return String.valueOf(sdf.parse(date).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 时间戳(秒)转日期
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeStamp2Date(String seconds) {
        // Not guarded: a null or non-numeric value throws NumberFormatException to the caller.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * 从某个时间戳(秒)到现在过了多少分钟
     *
     * @param time 时间戳，为空时从1970年算起
     * @return 分钟数
     */
    public static long getTDOA(String time) {
        long start = TextUtils.isEmpty(time) ? 0 : Long.parseLong(time);
        // Integer division truncates, so 119 seconds ago counts as 1 minute, and a timestamp over
        // a minute in the future gives a negative count.
        return (System.currentTimeMillis() / 1000 - start) / 60;
    }

    /**
     * @param ms 毫秒数
     * @return 当前时间之前ms毫秒的时间
     */
    public static Date getDate(long ms) {
        return new Date(System.currentTimeMillis() - ms);
    }

    /**
     * @return date之前day天的时间
     */
    public static Date getDateBefore(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A negative day moves the date forward; Calendar carries across month and year ends.
        calendar.add(Calendar.DATE, -day);
        return calendar.getTime();
    }

    /**
     * @return 当天日期 yyyy-MM-dd
     */
    public static String getStrCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
