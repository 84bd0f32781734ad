/*
 * Converts density-independent and scale-independent sizes to pixels; both dp methods hand off to
 * CommonUtils.dpToPx, while sp is scaled here with the context's display metrics.
 */
package com.lansavel.lansavel.utils;

import android.content.Context;
import android.util.TypedValue;

/** dp and sp to pixels. */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return CommonUtils.dpToPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return CommonUtils.dpToPx(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
