package com.selroza.frame.http;

import com.jd.jr.stock.frame.http.HttpTask2;

/** Watches a request task's state for a page (the task's setCallback takes the page's Listener). */
public class TaskStateObserver {

    /** Told true when the task starts and false when it has ended. */
    public interface Listener extends HttpTask2.ExecStateListener {

        void onStateChanged(boolean isExec);

        @Override
        default void onExecStateChanged(boolean isExec) {
            onStateChanged(isExec);
        }
    }
}
