/*
 * Sends messages to Android's log at error, debug or info level, with each variadic method passing
 * its arguments through the same tag and message builders.
 */
package com.lansavel.lansavel.utils;

import android.util.Log;

/**
 * Logging under a tag. A call with only one argument logs it as the message under the app's tag;
 * further arguments are joined into the message.
 */
public class LogUtils {
    private static final String TAG = "lansavel";

    public static void e(String tag, Object... values) {
        Log.e(tagOf(tag, values), messageOf(tag, values));
    }

    public static void error(String tag, Object... values) {
        Log.e(tagOf(tag, values), messageOf(tag, values));
    }

    public static void debug(String tag, Object... values) {
        Log.d(tagOf(tag, values), messageOf(tag, values));
    }

    public static void info(String tag, Object... values) {
        Log.i(tagOf(tag, values), messageOf(tag, values));
    }

    public static void log(String tag, Object... values) {
        Log.i(tagOf(tag, values), messageOf(tag, values));
    }

    public static void logValue(String tag, Object... values) {
        Log.d(tagOf(tag, values), messageOf(tag, values));
    }

    /**
     * print skips that tag logic and always logs at info level under the app tag.
     */
    public static void print(String message) {
        Log.i(TAG, message);
    }

    private static String tagOf(String tag, Object[] values) {
        return values.length == 0 ? TAG : tag;
    }

    /**
     * Values are appended with no separator, so e("FileUtils", "query ", uri) logs "query "
     * followed by the uri's text, and callers add their own spaces.
     */
    private static String messageOf(String tag, Object[] values) {
        if (values.length == 0) {
            // String.valueOf turns a null tag into the text "null" instead of throwing.
            return String.valueOf(tag);
        }
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            builder.append(value);
        }
        return builder.toString();
    }
}
