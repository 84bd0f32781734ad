/** Stand-in for Umeng's ContextUtil (not served): the application context. */
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private ContextUtil() {
    }

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
