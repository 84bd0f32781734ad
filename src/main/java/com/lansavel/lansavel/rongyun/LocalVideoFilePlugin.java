/*
 * Replaces the file plugin with a picker for local videos. A tap records the current conversation,
 * checks storage permissions and launches MyVedioManagerActivity for a result; when it returns,
 * each selected entry is sent as a file message. The targetId and conversationType fields are the
 * state shared between onClick and onActivityResult, so results are addressed to whichever
 * conversation was current at the last click. When permissions are missing they are requested
 * first, and the permission callback launches the same picker.
 */
package com.lansavel.lansavel.rongyun;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.FileVedioBean;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.util.List;

/**
 * 本地视频
 */

public class LocalVideoFilePlugin extends FilePlugin {

    private static final String TAG = "FileInputProvider";

    /**
     * Set in onClick and read in onActivityResult; null until the first click.
     */
    private String targetId;

    private Conversation.ConversationType  conversationType;

    private static final int VIDEO_REQUEST_CODE = 100;


    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.video_plary);
    }


    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_vedio_text_2);
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
         // Captured before the permission check so they are already set when the picker returns,
         // whether it opens now or after the permission prompt.
         conversationType = extension.getConversationType();
         targetId = extension.getTargetId();

        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if(PermissionCheckUtil.checkPermissions(currentFragment.getContext(), permissions)) {
            extension.startActivityForPluginResult(new Intent(currentFragment.getActivity(), MyVedioManagerActivity.class), VIDEO_REQUEST_CODE, this);
        } else {
            // Code 255 with this plugin routes the answer to onRequestPermissionResult below.
            extension.requestPermissionForPluginResult(permissions, 255, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, and a null Intent means no selection came
        // back, so nothing is sent.
        if(requestCode == VIDEO_REQUEST_CODE){
            if (data == null)
                return;
            // The unchecked cast relies on the picker putting a serializable List of FileVedioBean
            // under sendSelectedFiles; an empty list sends no messages.
            List<FileVedioBean> selList = (List<FileVedioBean>) data
                    .getSerializableExtra("sendSelectedFiles");
            for (int i = 0; i < selList.size(); i++) {
                FileVedioBean entry = selList.get(i);

                FileMessage fileMessage = FileMessage.obtain(Uri.parse("file://" + entry.getFilePath()));
                if (fileMessage != null) {
                    fileMessage.setType(entry.getSuffix());
                    Message message = Message.obtain(targetId, conversationType, fileMessage);
                    // Each file is sent as its own message with null push content, push data and
                    // callback, so send progress and failures are not reported back here.
                    RongIM.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
                }
            }
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            // Launches the same picker with the same request code as onClick, so the result lands
            // in onActivityResult either way.
            extension.startActivityForPluginResult(new Intent(fragment.getActivity(), MyVedioManagerActivity.class), VIDEO_REQUEST_CODE, this);

        } else {
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), permissions, grantResults));
        }

        return true;
    }
}
