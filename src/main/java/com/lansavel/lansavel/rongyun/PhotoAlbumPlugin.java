/*
 * Swaps the image plugin's icon and opens Rong's picture selector for up to nine items, offering
 * images and videos when the rc_media_selector_contain_video resource is true and images only
 * otherwise. A tap captures the conversation, obtains a plugin request code and keeps a weak
 * reference to the extension. It then either opens the gallery at once or asks for storage and
 * camera permissions through the extension.
 */
package com.lansavel.lansavel.rongyun;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.lansavel.lansavel.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.picture.PictureSelectionModel;
import io.rong.imkit.picture.PictureSelector;
import io.rong.imkit.picture.config.PictureMimeType;
import io.rong.imkit.picture.engine.GlideKitImageEngine;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;

/**
 * 相册插件
 */

public class PhotoAlbumPlugin extends ImagePlugin {
    /**
     * Stays -1 until the first click; forResult uses whichever code onClick obtained last.
     */
    private int requestCode = -1;

    /**
     * A weak reference, so holding it does not keep the extension alive after its screen is gone.
     */
    WeakReference<RongExtension> extensionRef;


    Conversation.ConversationType conversationType;                     // 会话类型
    String targetId;                                                    // 会话id

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.photo_album);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        // Turns base code 188 into a code tied to this plugin; openGallery2 hands that code to
        // forResult.
        this.requestCode = extension.getPluginRequestCode(188, this);
        this.extensionRef = new WeakReference<>(extension);
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        if(PermissionCheckUtil.checkPermissions(currentFragment.getContext(), permissions)) {
            openGallery2(currentFragment);
        } else {
            extension.requestPermissionForPluginResult(permissions, 255, this);
        }

    }

    /**
     * 打开相册
     */
    private void openGallery2(Fragment currentFragment) {
        // A fragment that is detached has no context, so the gallery is not opened.
        if (currentFragment == null || currentFragment.getContext() == null) {
            return;
        }

        boolean isContainVideo = currentFragment.getContext().getResources().getBoolean(R.bool.rc_media_selector_contain_video);
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(currentFragment).openGallery(isContainVideo ? PictureMimeType.ofAll() : PictureMimeType.ofImage());
        // Portrait only, videos capped at the IM client's time limit, at most nine selections,
        // three thumbnails per row, GIFs allowed.
        pictureSelectionModel.loadImageEngine(GlideKitImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .videoDurationLimit(RongIMClient.getInstance().getVideoLimitTime())
                .maxSelectNum(9)
                .imageSpanCount(3)
                .isGif(true)
                .forResult(requestCode);

    }

}
