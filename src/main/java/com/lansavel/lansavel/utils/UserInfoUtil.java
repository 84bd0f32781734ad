/*
 * Hands avatar loading to ImageUtils.loadRoundedImage and passes the placeholder on unchanged.
 */
package com.lansavel.lansavel.utils;

import android.view.View;

/** A user's round avatar. */
public class UserInfoUtil {

    public static void userHead(View view, String url, int placeholder) {
        ImageUtils.loadRoundedImage(view, url, placeholder);
    }
}
