package com.selroza.frame.monitor;

import android.app.Activity;

import com.selroza.frame.tracker.ActivityLifecycleTracker;

/** Watches one screen from its resume to its pause: while started it counts as in front. */
public class ActivityMonitor {

    private Activity activity;

    public void start(Activity activity) {
        if (this.activity != null) return;
        this.activity = activity;
        ActivityLifecycleTracker.getInstance().resume();
    }

    public void stop() {
        if (activity == null) return;
        activity = null;
        ActivityLifecycleTracker.getInstance().pause();
    }
}
