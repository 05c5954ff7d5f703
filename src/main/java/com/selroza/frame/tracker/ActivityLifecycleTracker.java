/*
 * Counts resumed screens in one process-wide instance: each resume alias raises the count, each
 * pause alias lowers it, and isResumed reports a count above zero. A separate main-looper timer
 * posts tick events until it is stopped.
 */
package com.selroza.frame.tracker;

/**
 * Whether a screen with live quotes is in front: screens report resume and pause; the periodic
 * refreshes run only while one is resumed.
 */
public class ActivityLifecycleTracker {

    private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

    /**
     * Resumes not yet matched by a pause; a pause at 0 leaves it at 0, so one resume after a stray
     * pause still reads as resumed.
     */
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

    private final android.os.Handler timer = new android.os.Handler(android.os.Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            com.jd.jr.stock.frame.utils.EventBusUtils.post(new com.selroza.frame.event.TimerTickEvent());
            // Re-posts itself, so ticks go on from the main thread until stopTimer removes the
            // runnable.
            timer.postDelayed(this, 1000);
        }
    };

    /** Posts a TimerTickEvent every second (a countdown's ticks) until stopTimer. */
    public void startTimer() {
        // Removing first means a second startTimer cannot leave two ticks queued, which would post
        // twice a second.
        timer.removeCallbacks(tick);
        timer.postDelayed(tick, 1000);
    }

    public void stopTimer() {
        timer.removeCallbacks(tick);
    }
}
