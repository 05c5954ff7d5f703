package com.selroza.frame.polling;

import com.selroza.frame.tracker.ActivityLifecycleTracker;

/**
 * The periodic refreshes of a screen run while it is in front: the screen starts the polling when
 * it resumes and stops it when it pauses.
 */
public class PollingManager {

    private static final PollingManager instance = new PollingManager();

    private boolean running;

    public static PollingManager getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (running) return;
        running = true;
        ActivityLifecycleTracker.getInstance().resume();
    }

    public synchronized void stop() {
        if (!running) return;
        running = false;
        ActivityLifecycleTracker.getInstance().pause();
    }
}
