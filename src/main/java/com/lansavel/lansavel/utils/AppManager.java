package com.lansavel.lansavel.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stack of open activities: BaseActivity adds each one when it is created and removes it when
 * it is destroyed; as the application's lifecycle callbacks it also hears of the others (StartActivity).
 * Finishing by class name, all but one class, or all; exitApp finishes them all.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity of the class with this name. */
    public synchronized void finishActivity(String className) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().getName().equals(className)) {
                iterator.remove();
                finish(activity);
            }
        }
    }

    /** Finishes every open activity except those of the class with this name. */
    public synchronized void finishAllExcept(String className) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (!activity.getClass().getName().equals(className)) {
                iterator.remove();
                finish(activity);
            }
        }
    }

    public synchronized void finishAllActivities() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            finish(open.get(i));
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { addActivity(activity); }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { removeActivity(activity); }

    /** Leaves the app: every open activity is finished. */
    public void exitApp() {
        finishAllActivities();
    }

    private static void finish(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
