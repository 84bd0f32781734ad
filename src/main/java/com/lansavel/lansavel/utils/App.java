package com.lansavel.lansavel.utils;

import android.content.Context;

/** The application context under another name; set by AppContext.init. */
public class App {
    public static Context context;
}
