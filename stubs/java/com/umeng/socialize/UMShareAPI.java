/**
 * Stand-in for Umeng's UMShareAPI (not served): sign-in through a platform reaches no platform.
 * getPlatformInfo completes with the identity in the system properties umeng.identity.uid,
 * .name, .gender ("男"/"女") and .iconurl when umeng.identity.uid is set, and is cancelled
 * otherwise; the answer comes on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        final String uid = System.getProperty("umeng.identity.uid", "");
        final Map<String, String> data = new HashMap<>();
        if (!uid.isEmpty()) {
            data.put("uid", uid);
            data.put("name", System.getProperty("umeng.identity.name", "微信用户"));
            data.put("gender", System.getProperty("umeng.identity.gender", "男"));
            data.put("iconurl", System.getProperty("umeng.identity.iconurl", ""));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data.isEmpty()) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
