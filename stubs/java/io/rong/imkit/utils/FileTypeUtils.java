/**
 * Stand-in for RongCloud IMKit's FileTypeUtils (not served): file size formatting.
 */
package io.rong.imkit.utils;

import java.util.Locale;

public class FileTypeUtils {

    private FileTypeUtils() {
    }

    /** e.g. 512 -> "512B", 2048 -> "2.00KB", 5242880 -> "5.00MB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return Math.max(0, size) + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
