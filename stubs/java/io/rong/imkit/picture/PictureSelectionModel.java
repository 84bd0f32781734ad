/**
 * Stand-in for RongCloud IMKit's PictureSelectionModel (not served): the options of one pick, and
 * {@link #forResult} that starts it. The gallery is the system picker
 * ({@code ACTION_GET_CONTENT}, several items allowed when maxSelectNum > 1); the camera is
 * {@code ACTION_IMAGE_CAPTURE} (or {@code ACTION_VIDEO_CAPTURE} for videos, within the duration
 * limit). The result comes back to the activity's or fragment's onActivityResult.
 */
package io.rong.imkit.picture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import io.rong.imkit.picture.config.PictureMimeType;
import io.rong.imkit.picture.engine.ImageEngine;

public class PictureSelectionModel {
    private static final String TAG = "PictureSelector";

    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int videoDurationLimit;
    private int requestedOrientation = -1;
    private int imageSpanCount = 4;
    private boolean gif = true;
    private ImageEngine imageEngine;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        this.requestedOrientation = orientation;
        return this;
    }

    /** The longest video, in seconds (0 for no limit). */
    public PictureSelectionModel videoDurationLimit(int seconds) {
        this.videoDurationLimit = seconds;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        this.maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        this.imageSpanCount = count;
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    /**
     * This stub hands the pick to the system picker or camera, unlike IMKit, which opens its own
     * selector screen. The image engine, orientation, span count and gif settings stored above
     * never reach that intent.
     */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            intent = new Intent(mimeType == PictureMimeType.ofVideo() ? MediaStore.ACTION_VIDEO_CAPTURE
                    : MediaStore.ACTION_IMAGE_CAPTURE);
            if (mimeType == PictureMimeType.ofVideo() && videoDurationLimit > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, videoDurationLimit);
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeType == PictureMimeType.ofImage()) {
                intent.setType("image/*");
            } else if (mimeType == PictureMimeType.ofVideo()) {
                intent.setType("video/*");
            } else if (mimeType == PictureMimeType.ofAudio()) {
                intent.setType("audio/*");
            } else {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        }
        try {
            Fragment fragment = selector.getFragment();
            Activity activity = selector.getActivity();
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent, e);
        }
    }

    /**
     * The two animation arguments are ignored in this stub. IMKit's version applies them as the
     * transition into its selector screen.
     */
    public void forResult(int requestCode, int enterAnim, int exitAnim) {
        forResult(requestCode);
    }
}
