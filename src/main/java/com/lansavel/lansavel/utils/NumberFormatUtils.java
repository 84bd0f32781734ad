/*
 * Formats with the device locale, so the digits follow that locale's conventions.
 */
package com.lansavel.lansavel.utils;

import java.util.Locale;

/** Whole numbers as text. */
public class NumberFormatUtils {

    public static String format(int value) {
        return String.format(Locale.getDefault(), "%d", value);
    }
}
