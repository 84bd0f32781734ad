/*
 * Wraps the shared PermissionUtils instance behind its own singleton and callback type and relays
 * each answer unchanged, so the grant checks, dialogs and result handling all happen in
 * PermissionUtils.
 */
package com.lansavel.lansavel.utils;

import android.app.Activity;

/** PermissionUtils under the name one screen uses. */
public class PermissionUtil {
    private static final PermissionUtil INSTANCE = new PermissionUtil();

    public interface PermissionCallback {
        void onGranted();

        void onDenied(String permission);
    }

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The adapter is needed because the two callback interfaces are separate types, even though
     * their methods match.
     */
    public void requestPermissions(Activity activity, String[] permissions, final PermissionCallback callback) {
        PermissionUtils.getInstance().requestPermissions(activity, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onGranted();
            }

            @Override
            public void onDenied(String permission) {
                callback.onDenied(permission);
            }
        });
    }
}
