/** Stand-in for the Aliyun player's log helper (not served): writes to Android's log. */
package com.alivc.player;

import android.util.Log;

public class VcPlayerLog {
    private VcPlayerLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
