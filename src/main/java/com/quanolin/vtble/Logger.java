package com.quanolin.vtble;

import android.util.Log;

/**
 * Log output of the calculators, under the tag each call passes.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }
}
