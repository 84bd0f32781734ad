package com.lansavel.lansavel.utils;

import android.content.Context;

/** The app's version name and an immediate toast, under the names SplashingActivity uses. */
public class Util {

    public static String getVersion(Context context) {
        return AppPackageUtils.getVersionName(context);
    }

    public static void showToastImmediate(Context context, String text) {
        CommonUtils.showToastImmediate(context, text);
    }
}
