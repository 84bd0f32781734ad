package com.lansavel.lansavel.utils;

import android.content.Context;

/** The application context under another name; set by AppContext.init. */
public class ContextUtil {
    public static Context context;
}
