/*
 * Lazy singleton around one single-thread executor, so submitted tasks run one at a time in submit
 * order. After shutdownNow the next getSingleThreadPool builds a fresh executor.
 */
package com.fenrelin.sdk.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The face SDK's background thread: engine calls run one after the other, off the main thread. */
public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private ExecutorService single;

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public synchronized ExecutorService getSingleThreadPool() {
        // Recreating a shut-down executor means callers never receive one that rejects their
        // tasks.
        if (single == null || single.isShutdown()) {
            single = Executors.newSingleThreadExecutor();
        }
        return single;
    }

    public synchronized void shutdownNow() {
        if (single != null) {
            // Interrupts the running task and drops queued ones.
            single.shutdownNow();
            single = null;
        }
    }
}
