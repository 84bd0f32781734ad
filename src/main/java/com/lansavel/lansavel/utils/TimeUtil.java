package com.lansavel.lansavel.utils;

/** The current time, for the food screens. */
public class TimeUtil {

    /** Milliseconds since 1970. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Today as yyyy-MM-dd. */
    public static String getNowDateShort() {
        return DateUtils.getDate();
    }
}
