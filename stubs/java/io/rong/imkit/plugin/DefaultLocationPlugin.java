/**
 * Stand-in for RongCloud IMKit's DefaultLocationPlugin (not served): opens the location picker
 * ({@link AMapLocationActivity2D}) and sends the picked place as a location message. The picker's
 * result carries the extras {@code lat}, {@code lng} (double), {@code poi} and {@code thumb}
 * (a thumbnail URI string).
 */
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import io.rong.imkit.KitSupport;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.location.AMapLocationActivity2D;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.message.LocationMessage;

public class DefaultLocationPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {
    private static final String[] PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_mylocation);
    }

    @Override
    public String obtainTitle(Context context) {
        // This stub returns a fixed Chinese title. IMKit reads the title from a string resource,
        // so it follows the app's language.
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        if (PermissionCheckUtil.checkPermissions(currentFragment.getContext(), PERMISSIONS)) {
            openPicker(currentFragment, extension);
        } else {
            extension.requestPermissionForPluginResult(PERMISSIONS, 255, this);
        }
    }

    private void openPicker(Fragment fragment, RongExtension extension) {
        extension.startActivityForPluginResult(new Intent(fragment.getActivity(), AMapLocationActivity2D.class), 1, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RongExtension extension = KitSupport.dispatchingExtension();
        if (resultCode != Activity.RESULT_OK || data == null || extension == null) {
            return;
        }
        String thumb = data.getStringExtra("thumb");
        LocationMessage message = LocationMessage.obtain(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0),
                data.getStringExtra("poi"), TextUtils.isEmpty(thumb) ? null : Uri.parse(thumb));
        KitSupport.send(extension, message);
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode,
                                             @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PermissionCheckUtil.checkPermissions(fragment.getContext(), permissions)) {
            openPicker(fragment, extension);
        } else {
            extension.showRequestPermissionFailedAlter(
                    PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getContext(), permissions, grantResults));
        }
        return true;
    }
}
