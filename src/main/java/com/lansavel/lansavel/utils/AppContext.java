package com.lansavel.lansavel.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application context under the names the screens read. All fields hold the same object; they
 * are set by {@link #init}, which MyApplication.onCreate calls first.
 */
public class AppContext {
    public static Application instance;
    public static Application application;
    public static Context context;
    public static Context appContext;

    public static void init(Application app) {
        instance = app;
        application = app;
        context = app;
        appContext = app;
        App.context = app;
        ContextUtil.context = app;
    }
}
