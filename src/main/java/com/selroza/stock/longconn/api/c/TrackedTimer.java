/*
 * A java.util.Timer that records whether a one-shot schedule(task, delay) call succeeded. A
 * rejected call, such as one with a negative delay or on a cancelled timer, is silently ignored.
 * cancel resets the flag to false.
 */
package com.selroza.stock.longconn.api.c;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 可追踪是否已经调用过 schedule 方法的 Timer
 */
public class TrackedTimer extends Timer {

    private boolean scheduled;

    @Override
    public void schedule(TimerTask task, long delay) {
        // 出现异常时，可以调用第二次 schedule
        try {
            super.schedule(task, delay);
            // Reached only when scheduling did not throw.
            scheduled = true;
        } catch (Exception ignore) {
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        scheduled = false;
    }

    public boolean isScheduled() {
        return scheduled;
    }
}
