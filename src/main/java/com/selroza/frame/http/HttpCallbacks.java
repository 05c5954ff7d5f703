package com.selroza.frame.http;

import com.jd.jr.stock.frame.http.HttpTask2;

/** Callbacks of the app's request tasks. */
public class HttpCallbacks {

    /**
     * A task's loading state (HttpTask2's listener): true when the request starts, false when it
     * ends. Screens override the form they use; each is told the state.
     */
    public interface Callback extends HttpTask2.ExecStateListener {

        @Override
        default void onExecStateChanged(boolean isExec) {
            onExecuteStateChanged(isExec);
            onTaskStateChanged(isExec);
            onLoadingChanged(isExec);
            onResult(isExec);
            onLoadingStateChanged(isExec);
            if (this instanceof com.selroza.frame.widget.RefreshHelper.RefreshListener) ((com.selroza.frame.widget.RefreshHelper.RefreshListener) this).onRefreshStateChanged(isExec);
            if (!isExec) {
                onRefreshFinished(false);
            }
        }

        /** The request ended (told as not served from the cache: list pages stop their spinner). */
        default void onRefreshFinished(boolean isCache) {
        }

        default void onLoadingStateChanged(boolean isLoading) {
        }

        /** The request ended; isNotRefresh is false for a pull-to-refresh request. */
        default void onRequestFinished(boolean isNotRefresh) {
        }

        default void onTaskStateChanged(boolean isExec) {
        }

        default void onExecuteStateChanged(boolean isExec) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onResult(boolean isLoading) {
        }

        /** The request ended, successfully or not. */
        default void onExecResult(boolean isSuccess) {
        }

        default void onTaskResult(boolean isSuccess) {
        }

        /** The request ended (list pages stop their refresh indicator here). */
        default void onRequestEnd(boolean isSuccess) {
        }
    }
}
