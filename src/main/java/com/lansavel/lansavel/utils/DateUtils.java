package com.lansavel.lansavel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The current date and time in the forms the weight records are stamped with. */
public class DateUtils {

    /** yyyy-MM-dd */
    public static String getDate() {
        return format("yyyy-MM-dd");
    }

    /** yyyy-MM-dd */
    public static String getDateString() {
        return format("yyyy-MM-dd");
    }

    /** HH:mm:ss */
    public static String getTimeString() {
        return format("HH:mm:ss");
    }

    /** The weekday, e.g. 星期一. */
    public static String getWeek() {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date());
    }

    /** Milliseconds since 1970. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Seconds since 1970. */
    public static String getUnixTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
