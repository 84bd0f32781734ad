/**
 * Stand-in for RongCloud's SightPlugin (not served): records a short video with the system camera
 * (up to the client's video limit) and sends it as a short video message.
 */
package io.rong.sight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.KitSupport;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.RongIMClient;
import io.rong.message.SightMessage;

public class SightPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {
    private static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private static final int REQUEST_SIGHT = 1;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_camera);
    }

    @Override
    public String obtainTitle(Context context) {
        return "小视频";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        if (PermissionCheckUtil.checkPermissions(currentFragment.getContext(), PERMISSIONS)) {
            record(extension);
        } else {
            extension.requestPermissionForPluginResult(PERMISSIONS, 255, this);
        }
    }

    private void record(RongExtension extension) {
        // This stub records through the system camera's video capture intent, whereas RongCloud's
        // SightPlugin opens its own recording screen.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, RongIMClient.getInstance().getVideoLimitTime());
        extension.startActivityForPluginResult(intent, REQUEST_SIGHT, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RongExtension extension = KitSupport.dispatchingExtension();
        if (requestCode != REQUEST_SIGHT || resultCode != Activity.RESULT_OK || data == null || extension == null) {
            return;
        }
        for (Uri uri : KitSupport.resultUris(extension.getContext(), data)) {
            KitSupport.send(extension, SightMessage.obtain(uri, 0));
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode,
                                             @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PermissionCheckUtil.checkPermissions(fragment.getContext(), permissions)) {
            record(extension);
        } else {
            extension.showRequestPermissionFailedAlter(
                    PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getContext(), permissions, grantResults));
        }
        return true;
    }
}
