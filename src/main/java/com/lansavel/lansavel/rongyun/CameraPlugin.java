/*
 * Turns the inherited image plugin into a camera-only entry. On click it stores the conversation,
 * gets a request code from the extension for base code 188, and checks storage and camera
 * permissions. With all three granted it opens the PictureSelector camera for still images in
 * portrait. Otherwise it asks the extension to request them under code 255. Capture results go
 * through whatever ImagePlugin does, since nothing here overrides it.
 */
package com.lansavel.lansavel.rongyun;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.lansavel.lansavel.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.picture.PictureSelector;
import io.rong.imkit.picture.config.PictureMimeType;
import io.rong.imkit.picture.engine.GlideKitImageEngine;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;

public class CameraPlugin extends ImagePlugin {
    /**
     * Stays -1 until the first click, which replaces it with the code the extension assigns;
     * openCamera2 passes it to forResult.
     */
    private int requestCode = -1;
    Conversation.ConversationType conversationType;
    String targetId;
    /**
     * A weak reference, so this plugin does not keep the extension reachable after the
     * conversation screen goes away.
     */
    WeakReference<RongExtension> extensionRef;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.take_photo);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_camera);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.conversationType = extension.getConversationType();
        this.targetId = extension.getTargetId();
        // The extension maps base code 188 plus this plugin to the code the camera result will
        // come back under.
        this.requestCode = extension.getPluginRequestCode(188, this);
        this.extensionRef = new WeakReference(extension);
        String[] array = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        // The camera opens at once only when all three permissions are already granted; if any one
        // is missing, all three are requested.
        if(PermissionCheckUtil.checkPermissions(currentFragment.getContext(), array)) {
            this.openCamera2(currentFragment);
        } else {
            // The extension delivers the permission outcome back to this plugin, tagged with 255.
            extension.requestPermissionForPluginResult(array, 255, this);
        }

    }

    private void openCamera2(Fragment currentFragment) {
        // When the fragment has no context, for example when it is detached, nothing is opened.
        if(currentFragment != null && currentFragment.getContext() != null) {
            PictureSelector.create(currentFragment).openCamera(PictureMimeType.ofImage())
                    .loadImageEngine(GlideKitImageEngine.getInstance())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .forResult(this.requestCode, 0, 0);
        }
    }
}
