package com.jd.jr.stock.frame.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens, oldest first: the base activities add and remove themselves. */
public class AppBase {

    private static final AppBase instance = new AppBase();

    private final List<Activity> activities = new ArrayList<>();

    public static AppBase getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The screen on top, or null when none is open. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Closes every open screen except those of the class keep (null closes all). */
    public synchronized void exit(Class<?> keep) {
        for (Activity a : new ArrayList<>(activities)) {
            if (keep == null || !keep.isInstance(a)) {
                a.finish();
                activities.remove(a);
            }
        }
    }
}
