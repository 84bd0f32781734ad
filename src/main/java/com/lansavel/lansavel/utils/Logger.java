/*
 * Forwards each call to LogUtils at the matching level: d goes to debug, and log and logInfo both
 * go to info.
 */
package com.lansavel.lansavel.utils;

/** LogUtils under the names some screens use. */
public class Logger {

    public static void d(String tag, Object... values) {
        LogUtils.debug(tag, values);
    }

    public static void e(String tag, Object... values) {
        LogUtils.e(tag, values);
    }

    /**
     * Logs the throwable's full stack trace as one error message under the tag Logger.
     */
    public static void e(Throwable throwable) {
        LogUtils.e("Logger", android.util.Log.getStackTraceString(throwable));
    }

    public static void log(String tag, Object... values) {
        LogUtils.log(tag, values);
    }

    public static void logInfo(String tag, Object... values) {
        LogUtils.info(tag, values);
    }
}
