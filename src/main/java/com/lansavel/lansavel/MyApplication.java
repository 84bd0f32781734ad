package com.lansavel.lansavel;

import android.app.Application;
import android.content.Context;

import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.rongyun.RongImManager;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.AppManager;
import com.lansavel.lansavel.utils.PrefsStore;

import io.rong.imkit.RongIM;

/**
 * The application: holds the app-wide context, and sets up the http layer and IM once the user has
 * accepted the privacy agreement (StartActivity calls initComponents then; later starts do it here).
 */
public class MyApplication extends Application {
    /** The system property that points the app at its server; ApiConfig.API_HOST when unset. */
    public static final String API_HOST_SETTING = "lansavel.api.host";

    public static MyApplication instance;
    public static Context context;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
        registerActivityLifecycleCallbacks(AppManager.getInstance());
        context = getApplicationContext();
        appContext = context;
        if (!PrefsStore.isFirstLogin()) {
            initComponents();
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public static String apiHost() {
        return System.getProperty(API_HOST_SETTING, ApiConfig.API_HOST);
    }

    public static void initComponents() {
        RetrofitManager.getInstance(instance).build().attachContext().setBaseUrl(apiHost());
        RetrofitHelper.getInstance(instance).build().attachContext().setBaseUrl(apiHost());
        RongIM.init(instance);
        RongImManager.init(instance);
        RongIM.registerMessageType(com.lansavel.lansavel.rongyun.ContactMessage.class);
        RongIM.registerMessageTemplate(new com.lansavel.lansavel.rongyun.ContactMessageItemProvider(new com.lansavel.lansavel.rongyun.CoachCardClickListener()));
    }
}
