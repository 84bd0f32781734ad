package com.lansavel.lansavel.utils;

import android.app.Activity;

/** AppManager's activity stack under the name one screen uses. */
public class ActivityCollector {

    public static void addActivity(Activity activity) {
        AppManager.getInstance().addActivity(activity);
    }
}
