package com.fenrelin.sdk.result;

import android.util.SparseArray;

/** The face checks' callbacks waiting for their screen, by hash code; a screen takes its callback out once. */
public class FaceResultCallbackCache {
    private static final SparseArray<FaceResultCallback> CALLBACKS = new SparseArray<>();

    public static synchronized void putResultCallback(FaceResultCallback callback) {
        CALLBACKS.put(callback.hashCode(), callback);
    }

    /** The callback with that hash code, removed from the cache; null when there is none. */
    public static synchronized FaceResultCallback pollResultCallback(int hashCode) {
        FaceResultCallback callback = CALLBACKS.get(hashCode);
        CALLBACKS.remove(hashCode);
        return callback;
    }
}
