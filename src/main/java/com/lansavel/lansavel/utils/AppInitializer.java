package com.lansavel.lansavel.utils;

import android.content.Context;

import com.lansavel.lansavel.config.ApiConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Set-up that may only run once the user has accepted the privacy terms, which MainActivity2 does
 * on entry: registers the app with WeChat (sign-in, sharing, payment). Later calls do nothing.
 */
public class AppInitializer {
    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), ApiConfig.wxAppId, true);
        api.registerApp(ApiConfig.wxAppId);
        initialized = true;
    }
}
