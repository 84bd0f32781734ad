/**
 * Stand-in for the 7moor customer-service SDK (not served): no chat service is reached, so starting a
 * chat opens the stand-in's own chat screen ({@link com.m7.imkfsdk.chat.ChatActivity}) for the user.
 */
package com.m7.imkfsdk;

import android.app.Activity;
import android.content.Intent;

import com.m7.imkfsdk.chat.ChatActivity;

public class KfStartHelper {
    private final Activity activity;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("userName", userName));
    }
}
