package com.lansavel.lansavel.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions through Android's own checks and request dialog. The callback hears
 * onGranted when all are granted (at once if they already are), else onDenied with the first one
 * refused. In a FragmentActivity the answer comes back through a fragment without a view; in any
 * other activity the request goes out with request code 1 and the activity handles the answer.
 */
public class PermissionUtils {
    public static final int REQUEST_CODE = 1;
    private static final String FRAGMENT_TAG = "PermissionUtils.request";
    private static final PermissionUtils INSTANCE = new PermissionUtils();

    public interface PermissionCallback {
        void onGranted();

        void onDenied(String permission);
    }

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        String[] request = missing.toArray(new String[0]);
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = request;
            fragment.callback = callback;
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        } else {
            ActivityCompat.requestPermissions(activity, request, REQUEST_CODE);
        }
    }

    /** Asks once when added, hands the answer to the callback, then removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system without its request: nothing to answer.
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            String denied = null;
            if (grantResults.length == 0) {
                denied = this.permissions[0];
            }
            for (int i = 0; i < grantResults.length && denied == null; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = permissions[i];
                }
            }
            PermissionCallback answer = callback;
            remove();
            if (answer != null) {
                if (denied == null) {
                    answer.onGranted();
                } else {
                    answer.onDenied(denied);
                }
            }
        }

        private void remove() {
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
