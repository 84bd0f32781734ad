/*
 * Gates a screen on runtime permissions and on the device location service before calling
 * LocationHelper.startLocation. Each onResume filters out the permissions that are still denied
 * and requests them. Once nothing is denied, it checks that GPS or network location is on (API
 * 23+), and shows a dialog if it is not. Results come back through onRequestPermissionsResult, and
 * returns from the app-settings or location-settings pages come through onActivityResult. The
 * shouldCheckPermission flag stops the automatic request after a denial.
 */
package com.lansavel.lansavel.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.ViewDataBinding;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.widget.calender.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class LocationPermissionActivity<T extends ViewDataBinding> extends BaseActivity<T> implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final int REQUEST_CODE_SETTINGS = 1;
    /**
     * The permission names checked on each resume. The field is protected, so a subclass can
     * replace the array.
     */
    protected String[] permissions = new String[]{"",
            "",
            "",
            ""};
    private static final int REQUEST_CODE_PERMISSIONS = 0;
    /**
     * Set to false after a denial. The system permission prompt pauses and resumes the activity,
     * so without this flag the next onResume would ask again at once.
     */
    private boolean shouldCheckPermission = true;

    @Override
    protected void onResume() {
        super.onResume();
        if(shouldCheckPermission){
            requestLocationPermissions(permissions);
        }
    }

    /**
     * This is the single entry point for both onResume and the return from app settings: it
     * requests the missing permissions, or else moves on to the location-service check.
     */
    private void requestLocationPermissions(String... permissions) {
        List<String> deniedPermissions = filterDeniedPermissions(permissions);
        // The list is never null and is built fresh on each call, so an empty list means nothing
        // is left to request.
        if(deniedPermissions!=null && deniedPermissions.size()>0){
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_CODE_PERMISSIONS);
        }else {
            // Below API 23 the location-service check is skipped and location starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(!isLocationEnabled()){
                    showLocationDisabledDialog();
                }else {
                    LocationHelper.startLocation(false);
                }
            }else{
                LocationHelper.startLocation(false);
            }
        }
    }

    /**
     * A permission is kept if it is not granted, or if the system says a rationale should be
     * shown.
     */
    private List<String> filterDeniedPermissions(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for(String permission : permissions){
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Returns true for an empty array. Android passes an empty array when the request is
     * cancelled, so a cancelled request counts as granted here.
     */
    private boolean allGranted(int[] grantResults) {
        for (int granted : grantResults) {
            if (granted != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                // On denial, the settings dialog is shown and automatic re-checks on resume stop.
                if (!allGranted(grantResults)) {
                    showPermissionDeniedDialog();
                    shouldCheckPermission = false;
                }
                // The location-service check runs whether or not the permissions were granted, so
                // both dialogs can appear together.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(!isLocationEnabled()){
                        showLocationDisabledDialog();
                    }
                }
                break;
        }
    }

    /**
     * AlertDialog.Builder keeps one positive and one negative button, so the second pair of calls
     * replaces the first. In the end the positive button opens location settings and the negative
     * one finishes the activity.
     */
    private void showLocationDisabledDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("你的定位服务未打开，将搜索不到设备,请前往设置!");
        builder.setNegativeButton(R.string.activity_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        builder.setPositiveButton("",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openLocationSettings();
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Returns true if either the GPS or the network provider is enabled, so one of them is enough.
     */
    private boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGPS = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetwork = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGPS || isNetwork;
    }

    /**
     * 打开位置信息设置
     */
    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 1003 is matched in onActivityResult, which then starts location without
        // re-checking the service.
        startActivityForResult(intent, 1003); // 设置完成后返回到原来的界面
    }

    /**
     * 缺少权限时,进入权限配置页面
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.activity_prompt);
        builder.setMessage(R.string.notifyMsg);
        builder.setNegativeButton(R.string.activity_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The "package:" URI opens the details page for this app, where the user can grant permissions
     * by hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once, even while a dialog flow is in progress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from app settings runs the full permission check again, whatever
        // shouldCheckPermission holds.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            requestLocationPermissions(permissions);
        }else if (requestCode == 1003) {
            LocationHelper.startLocation(false);
        }
    }
}
