package com.selroza.frame.http.callback;

import com.jd.jr.stock.frame.http.HttpTask2;

/**
 * A page that follows a request task's loading (a task's setCallback): the task's state (true when
 * it starts, false when it ends) and, when it has ended, that its data has come.
 */
public interface Callback extends HttpTask2.ExecStateListener {

    @Override
    default void onExecStateChanged(boolean isExec) {
        if (!isExec) {
            onLoadComplete(false);
        }
    }

    /** The task's answer has come; isCacheData: it came from the cache, the server's may follow. */
    default void onLoadComplete(boolean isCacheData) {
    }
}
