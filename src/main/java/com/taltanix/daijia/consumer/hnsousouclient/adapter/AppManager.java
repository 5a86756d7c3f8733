/*
 * Keeps a stack of open activities behind one eagerly created shared instance, so callers add each
 * activity when it opens and remove it when it closes.
 */
package com.taltanix.daijia.consumer.hnsousouclient.adapter;

import android.app.Activity;

import java.util.Stack;

/**
 * 已打开的 activity 栈
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removing an activity that was never added leaves the stack unchanged.
        activityStack.remove(activity);
    }
}
