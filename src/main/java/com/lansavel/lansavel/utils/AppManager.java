package com.lansavel.lansavel.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stack of open activities: BaseActivity adds each one when it is created and removes it when
 * it is destroyed. Finishing by class name, all but one class, or all; exitApp finishes them all.
 */
public class AppManager {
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
