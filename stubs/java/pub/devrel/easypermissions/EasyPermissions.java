/**
 * Stand-in for EasyPermissions (not served): splits a permission result into granted and denied
 * lists and reports them to every receiver that implements PermissionCallbacks.
 */
package pub.devrel.easypermissions;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {
    private EasyPermissions() {
    }

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Unlike EasyPermissions, this stub does not call receivers' methods annotated with
        // AfterPermissionGranted when every requested permission is granted.
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) continue;
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) callbacks.onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) callbacks.onPermissionsDenied(requestCode, denied);
        }
    }
}
