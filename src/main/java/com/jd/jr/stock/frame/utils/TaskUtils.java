/*
 * Starts AsyncTasks on one of the two AsyncTask executors, and checks maps for null or empty.
 */
package com.jd.jr.stock.frame.utils;

import android.os.AsyncTask;

import java.util.Map;

/** Starts the app's AsyncTasks: in parallel on the pool, or one after another. */
public class TaskUtils {

    @SafeVarargs
    public static <P> void executeParallel(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public static <P> void executeSerial(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
    }

    /**
     * Defaults to the thread pool, so tasks started here may run at the same time; use
     * executeSerial when order matters.
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        executeParallel(task, params);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
