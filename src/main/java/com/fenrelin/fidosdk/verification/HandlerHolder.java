/*
 * Keeps the current result handler through a weak reference and lets FingerprintAuthenticator post
 * Messages to it without holding it. Passing null to setHandler leaves the previous handler in
 * place.
 */
package com.fenrelin.fidosdk.verification;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerHolder {
    private static WeakReference<Handler> handlerRef;

    public HandlerHolder() {}

    public static void setHandler(Handler handler) {
        if (handler != null) {
            handlerRef = new WeakReference<>(handler);
        }
    }

    /**
     * Does nothing when no handler was set or it has been collected. -1 for arg1 or arg2 and null
     * for obj leave that Message field at its default, so a real -1 arrives as 0.
     */
    public static void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (handlerRef != null && handlerRef.get() != null) {
            Handler handler = handlerRef.get();
            if (handler != null && handler != null) {
                Message msg = handler.obtainMessage(what);
                if (msg != null) {
                    if (arg1 != -1) {
                        msg.arg1 = arg1;
                    }

                    if (arg2 != -1) {
                        msg.arg2 = arg2;
                    }

                    if (obj != null) {
                        msg.obj = obj;
                    }

                    // Queues onto the handler's looper, so handleResult runs on the thread that
                    // called launch rather than on the scan's worker thread.
                    msg.sendToTarget();
                }
            }
        }
    }
}
