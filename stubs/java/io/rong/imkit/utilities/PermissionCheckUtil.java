/**
 * Stand-in for RongCloud IMKit's PermissionCheckUtil (not served): permission checks on Android's
 * own {@code ContextCompat.checkSelfPermission}.
 */
package io.rong.imkit.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {

    private PermissionCheckUtil() {
    }

    /** True when every permission is granted (false without a context). */
    public static boolean checkPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        if (permissions == null) {
            return true;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A message naming the permissions that were not granted. */
    public static String getNotGrantedPermissionMsg(Context context, String[] permissions, int[] grantResults) {
        List<String> names = new ArrayList<>();
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            boolean granted = grantResults != null && i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                String label = permissions[i];
                if (context != null) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        PermissionInfo info = pm.getPermissionInfo(permissions[i], 0);
                        CharSequence l = info.loadLabel(pm);
                        if (l != null) {
                            label = l.toString();
                        }
                    } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
                        // keep the permission's name
                    }
                }
                if (!names.contains(label)) {
                    names.add(label);
                }
            }
        }
        StringBuilder sb = new StringBuilder("需要以下权限才能使用此功能，请在设置中开启：");
        for (int i = 0; i < names.size(); i++) {
            sb.append(i == 0 ? "" : "、").append(names.get(i));
        }
        return sb.toString();
    }
}
