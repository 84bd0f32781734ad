package com.lansavel.lansavel.utils;

import android.app.Activity;
import android.graphics.Bitmap;

/** A picture of what an activity shows. */
public class ScreenshotUtils {

    public static Bitmap takeScreenshot(Activity activity) {
        return CommonUtils.captureView(activity.getWindow().getDecorView());
    }
}
