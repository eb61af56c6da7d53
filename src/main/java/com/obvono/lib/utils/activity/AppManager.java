package com.obvono.lib.utils.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activity stack, fed by the activity lifecycle callbacks: addActivity/removeActivity
 * on create/destroy keep every living activity in creation order (the last is the current one);
 * onStartActivity/onStopActivity keep the started (visible) ones, the last started on top.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final List<Activity> activityStack = new ArrayList<>();
    private final List<Activity> aliveStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activityStack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
        aliveStack.remove(activity);
    }

    public synchronized void onStartActivity(Activity activity) {
        if (activity != null) {
            aliveStack.remove(activity);
            aliveStack.add(activity);
        }
    }

    public synchronized void onStopActivity(Activity activity) {
        aliveStack.remove(activity);
    }

    public synchronized boolean isEmpty() {
        return activityStack.isEmpty();
    }

    public synchronized int getActivityCount() {
        return activityStack.size();
    }

    /**
     * Index 0 is the oldest activity; null out of range.
     */
    public synchronized Activity getActivityAt(int index) {
        if (index < 0 || index >= activityStack.size()) {
            return null;
        }
        return activityStack.get(index);
    }

    /**
     * The top of the stack, or null when there is none.
     */
    public synchronized Activity currentActivity() {
        return getActivityAt(activityStack.size() - 1);
    }

    /**
     * The activity below the current one, or null.
     */
    public synchronized Activity getPreviousActivity() {
        return getActivityAt(activityStack.size() - 2);
    }

    /**
     * The last started activity that has not stopped yet, or null.
     */
    public synchronized Activity getCurrentAliveActivity() {
        return aliveStack.isEmpty() ? null : aliveStack.get(aliveStack.size() - 1);
    }

    public synchronized int getCurrentAliveActivityCount() {
        return aliveStack.size();
    }

    /**
     * Whether an activity of this class is in the stack.
     */
    public synchronized boolean findActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public void finishAllActivity() {
        for (Activity activity : snapshot()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity whose class name differs from className.
     *
     * @return whether an activity of that class was in the stack (and so stays)
     */
    public boolean finishAllActivityExclude(String className) {
        boolean found = false;
        for (Activity activity : snapshot()) {
            if (activity.getClass().getName().equals(className)) {
                found = true;
            } else if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        return found;
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activityStack);
    }
}
