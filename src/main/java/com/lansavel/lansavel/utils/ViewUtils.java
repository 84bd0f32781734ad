package com.lansavel.lansavel.utils;

import android.text.TextUtils;
import android.widget.TextView;

/** The trimmed text of an input field. */
public class ViewUtils {

    public static String getText(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    /** True when the field holds nothing but blanks. */
    public static boolean isEmpty(TextView view) {
        return TextUtils.isEmpty(getText(view));
    }
}
