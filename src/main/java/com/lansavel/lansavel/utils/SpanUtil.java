package com.lansavel.lansavel.utils;

/** A value with its unit drawn smaller (e.g. "52.3kg"). */
public class SpanUtil {

    public static CharSequence relativeSize(String text, float unitScale) {
        return CommonUtils.scaleUnits(text, unitScale, 0);
    }
}
