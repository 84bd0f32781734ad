/**
 * Stand-in for the 7moor customer-service SDK (not served): no chat service is reached, so starting a
 * chat only logs and keeps the user it was started for ({@link #lastChatUser}).
 */
package com.m7.imkfsdk;

import android.app.Activity;
import android.util.Log;

public class KfStartHelper {
    /** The user name of the last chat started, or null. */
    public static volatile String lastChatUser;

    public KfStartHelper(Activity activity) {
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        lastChatUser = userName;
        Log.i("KfStartHelper", "customer-service chat is not available (stand-in); user " + userName);
    }
}
