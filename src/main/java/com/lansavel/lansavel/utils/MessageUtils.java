package com.lansavel.lansavel.utils;

import android.text.TextUtils;

/** A short message to the user; an empty text shows nothing. */
public class MessageUtils {

    public static void show(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }
}
