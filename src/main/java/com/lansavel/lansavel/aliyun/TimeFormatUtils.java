package com.lansavel.lansavel.aliyun;

import java.util.Locale;

/** Play positions and durations as the player shows them. */
public class TimeFormatUtils {

    /** Milliseconds as mm:ss, or HH:mm:ss from one hour on. */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }
}
