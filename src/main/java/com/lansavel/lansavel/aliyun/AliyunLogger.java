package com.lansavel.lansavel.aliyun;

import com.alivc.player.VcPlayerLog;

/** Logs through the Aliyun player's own log helper. */
public class AliyunLogger {

    public static void log(String tag, String message) {
        VcPlayerLog.d(tag, message);
    }
}
