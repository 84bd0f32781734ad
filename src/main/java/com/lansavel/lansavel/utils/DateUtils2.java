package com.lansavel.lansavel.utils;

/** DateUtils under another name. */
public class DateUtils2 {

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return DateUtils.getDate();
    }
}
