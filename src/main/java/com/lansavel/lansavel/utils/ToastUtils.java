/*
 * Shows a short or long toast from a string or a string resource. Each one goes through
 * MyApplication.instance, so callers pass no Context of their own.
 */
package com.lansavel.lansavel.utils;

import android.widget.Toast;

import com.lansavel.lansavel.MyApplication;

/** Toasts on the application context. */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(MyApplication.instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(MyApplication.instance, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(MyApplication.instance, text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int resId) {
        Toast.makeText(MyApplication.instance, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Same as show(String): a short toast of the given text.
     */
    public static void showToast(String text) {
        show(text);
    }
}
