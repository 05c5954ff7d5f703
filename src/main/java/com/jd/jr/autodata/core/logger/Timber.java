/*
 * Each v, d and e call passes a priority and a tag (the fixed TAG unless the caller gives one) to
 * log. log hands the message to every planted tree in planting order. Nothing ever removes a tree,
 * so planting the same kind twice logs every message twice.
 */
package com.jd.jr.autodata.core.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics' logger: messages go to the planted trees (none at first, so nothing is logged).
 */
public final class Timber {

    /**
     * Both plant and log lock on this list, so planting waits for any log call in progress.
     */
    private static final List<Tree> FOREST = new ArrayList<>();
    private static final String TAG = "QiDian";

    private Timber() {
    }

    /**
     * Where log messages go.
     */
    public abstract static class Tree {
        protected abstract void log(int priority, String tag, String message, Throwable t);
    }

    /**
     * Writes to the Android log.
     */
    public static class DebugTree extends Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // A throwable is appended after a newline as its full stack trace.
            Log.println(priority, tag, t == null ? message : message + '\n' + Log.getStackTraceString(t));
        }
    }

    public static void plant(Tree tree) {
        synchronized (FOREST) {
            FOREST.add(tree);
        }
    }

    private static void log(int priority, String tag, String message, Throwable t) {
        synchronized (FOREST) {
            // The trees run while the lock is held, so a slow tree delays every other thread that
            // logs.
            for (Tree tree : FOREST) {
                tree.log(priority, tag, message, t);
            }
        }
    }

    public static void v(String message) {
        log(Log.VERBOSE, TAG, message, null);
    }

    public static void d(String message) {
        log(Log.DEBUG, TAG, message, null);
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void e(String message) {
        log(Log.ERROR, TAG, message, null);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void e(String message, Throwable t) {
        log(Log.ERROR, TAG, message, t);
    }

    /**
     * Same output as e(String, Throwable); only the argument order differs.
     */
    public static void e(Throwable t, String message) {
        log(Log.ERROR, TAG, message, t);
    }
}
