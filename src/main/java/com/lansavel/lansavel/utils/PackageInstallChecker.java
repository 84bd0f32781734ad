package com.lansavel.lansavel.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether an app with a given package name is installed. */
public class PackageInstallChecker {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
