/** Stand-in for the 7moor customer-service SDK (not served): no chat service is reached, so starting a chat only logs. */
package com.m7.imkfsdk;

import android.app.Activity;
import android.util.Log;

public class KfStartHelper {
    public KfStartHelper(Activity activity) {
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        Log.i("KfStartHelper", "customer-service chat is not available (stand-in); user " + userName);
    }
}
