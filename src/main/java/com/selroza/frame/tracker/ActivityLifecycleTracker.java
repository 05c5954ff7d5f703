package com.selroza.frame.tracker;

/**
 * Whether a screen with live quotes is in front: screens report resume and pause; the periodic
 * refreshes run only while one is resumed.
 */
public class ActivityLifecycleTracker {

    private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

    private int resumed;

    public static ActivityLifecycleTracker getInstance() {
        return instance;
    }

    public synchronized void resume() {
        resumed++;
    }

    public synchronized void pause() {
        if (resumed > 0) resumed--;
    }

    public synchronized boolean isResumed() {
        return resumed > 0;
    }

    public void onResume() {
        resume();
    }

    public void onPause() {
        pause();
    }

    public void onPageResume() {
        resume();
    }

    public void onPagePause() {
        pause();
    }

    public void start() {
        resume();
    }

    public void stop() {
        pause();
    }

    public void onActivityStart() {
        resume();
    }

    public void onActivityStop() {
        pause();
    }

    public void trackStart() {
        resume();
    }

    public void trackStop() {
        pause();
    }
}
