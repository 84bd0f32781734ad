/*
 * Customizes the Rong IM location plugin with its own icon, and on a tap opens the AMap 2D
 * location picker through the extension. Coarse and fine location plus network-state permissions
 * are checked first. The click handler and the permission-result callback both end in the same
 * private opener, so the picker starts either at once or after the permission request comes back
 * granted.
 */
package com.lansavel.lansavel.rongyun;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.lansavel.lansavel.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.location.AMapLocationActivity2D;
import io.rong.imkit.utilities.PermissionCheckUtil;

/**
 * 位置插件选择
 */

public class AppLocationPlugin extends DefaultLocationPlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.mipmap.location);
    }

    private void openLocationPicker(Fragment currentFragment, RongExtension extension) {
        // Passing this plugin with request code 1 lets the extension route the picker's result
        // back to this plugin.
        extension.startActivityForPluginResult(new Intent(currentFragment.getActivity(), AMapLocationActivity2D.class), 1, this);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_NETWORK_STATE"};
        if(PermissionCheckUtil.checkPermissions(currentFragment.getActivity(), permissions)) {
            this.openLocationPicker(currentFragment, extension);
        } else {
            // Code 255 goes with this plugin so the extension calls onRequestPermissionResult
            // below once the user answers the prompt.
            extension.requestPermissionForPluginResult(permissions, 255, this);
        }

    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Rechecks the permissions the activity now holds instead of reading grantResults;
        // grantResults is only used to build the failure message, and returning true marks the
        // result as handled here.
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            this.openLocationPicker(fragment, extension);
        } else {
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), permissions, grantResults));
        }

        return true;
    }
}
