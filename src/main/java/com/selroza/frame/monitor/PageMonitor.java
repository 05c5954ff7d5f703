package com.selroza.frame.monitor;

import com.selroza.frame.tracker.ActivityLifecycleTracker;

/** The page in front: a screen reports its resume and pause, so periodic refreshes run only while one is shown. */
public class PageMonitor {

    private static final PageMonitor instance = new PageMonitor();

    public static PageMonitor getInstance() {
        return instance;
    }

    public void resume() {
        ActivityLifecycleTracker.getInstance().resume();
    }

    public void pause() {
        ActivityLifecycleTracker.getInstance().pause();
    }
}
