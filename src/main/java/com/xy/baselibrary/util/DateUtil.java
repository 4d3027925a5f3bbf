/*
 * Formats dates as yyyy-MM-dd or yyyy-MM-dd HH:mm:ss and turns server time text into display text,
 * formatting millisecond timestamps and passing other text through.
 */
package com.xy.baselibrary.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 日期时间格式，也是发给服务器的时间格式
     */
    private static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 日期格式
     */
    private static final String PATTERN_DATE = "yyyy-MM-dd";

    private DateUtil() {
    }

    /**
     * 日期转字符串(yyyy-MM-dd)
     */
    public static String dateToStr(Date date) {
        // A formatter is made per call because SimpleDateFormat is not thread-safe to share;
        // Locale.CHINA keeps ASCII digits whatever the device locale.
        return new SimpleDateFormat(PATTERN_DATE, Locale.CHINA).format(date);
    }

    /**
     * 日期转日期时间字符串(yyyy-MM-dd HH:mm:ss)
     */
    public static String passTimeByDate(Date date) {
        // Formats in the device's default time zone, so the same instant reads differently across
        // zones.
        return new SimpleDateFormat(PATTERN_DATE_TIME, Locale.CHINA).format(date);
    }

    /**
     * 毫秒时间戳转日期时间字符串(yyyy-MM-dd HH:mm:ss)
     */
    public static String passTimeByTimestamp(long timestamp) {
        return passTimeByDate(new Date(timestamp));
    }

    /**
     * 服务器返回的时间转显示文字：毫秒时间戳按 yyyy-MM-dd HH:mm:ss 格式化，已是日期文字的原样返回，
     * null 得到空串。
     */
    public static String passTimeByStr(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String text = time.trim();
        // Example: 1500000000000 is formatted as a date time; 2024-01-05 has dashes and is
        // returned as trimmed. A digit string beyond the range of long makes parseLong throw
        // NumberFormatException.
        if (TextUtils.isDigitsOnly(text)) {
            return passTimeByTimestamp(Long.parseLong(text));
        }
        return text;
    }
}
