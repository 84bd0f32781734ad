/**
 * Stand-in for RongCloud IMKit's ImagePlugin (not served): picks pictures (and videos) with the
 * system picker ({@link PictureSelector}) and sends each as an image message (a video as a short
 * video message) into the conversation. Its result handling also serves the camera (a thumbnail
 * or a returned URI).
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

import io.rong.imkit.KitSupport;
import io.rong.imkit.RongExtension;
import io.rong.imkit.picture.PictureSelector;
import io.rong.imkit.picture.config.PictureMimeType;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;

public class ImagePlugin implements IPluginModule, IPluginRequestPermissionResultCallback {
    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        // This stub returns a fixed Chinese title. IMKit reads the title from a string resource,
        // so it follows the app's language.
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        if (PermissionCheckUtil.checkPermissions(currentFragment.getContext(), PERMISSIONS)) {
            openGallery(currentFragment, extension);
        } else {
            extension.requestPermissionForPluginResult(PERMISSIONS, 255, this);
        }
    }

    private void openGallery(Fragment fragment, RongExtension extension) {
        PictureSelector.create(fragment).openGallery(PictureMimeType.ofAll())
                .videoDurationLimit(RongIMClient.getInstance().getVideoLimitTime())
                .maxSelectNum(9)
                .forResult(extension.getPluginRequestCode(188, this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RongExtension extension = KitSupport.dispatchingExtension();
        if (resultCode != Activity.RESULT_OK || data == null || extension == null) {
            return;
        }
        Context context = extension.getContext();
        for (Uri uri : KitSupport.resultUris(context, data)) {
            MessageContent content = KitSupport.mimeType(context, uri).startsWith("video/")
                    ? SightMessage.obtain(uri, 0) : ImageMessage.obtain(uri, uri);
            KitSupport.send(extension, content);
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode,
                                             @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PermissionCheckUtil.checkPermissions(fragment.getContext(), permissions)) {
            openGallery(fragment, extension);
        } else {
            extension.showRequestPermissionFailedAlter(
                    PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getContext(), permissions, grantResults));
        }
        return true;
    }
}
