package com.selroza.frame.task.callback;

import com.jd.jr.stock.frame.http.HttpTask2;

/** Told a request task's state: loading starts and ends, and when it has finished. */
public interface TaskCallback extends HttpTask2.ExecStateListener {

    @Override
    default void onExecStateChanged(boolean isExec) {
        onLoadingStateChanged(isExec);
        if (!isExec) onTaskFinished(true);
    }

    default void onLoadingStateChanged(boolean loading) {
    }

    default void onTaskFinished(boolean success) {
    }

    /** A list page's pull-to-refresh spinner, told the task's loading state (the old watchlist's tasks). */
    default void setRefreshing(boolean refreshing) {
    }

    /** A list page's load has ended (isLoadMore: a next page's); the page's own task tells it. */
    default void onLoadComplete(boolean isLoadMore) {
    }
}
