/**
 * Stand-in for the 7moor customer-service SDK (not served): calls back at once when every
 * permission is already granted, otherwise asks Android for them and calls back no further.
 */
package com.m7.imkfsdk.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback;

public class PermissionXUtil {
    private PermissionXUtil() {
    }

    public static void checkPermission(Activity activity, OnRequestCallback callback, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 0x7f00);
                return;
            }
        }
        callback.requestSuccess();
    }
}
