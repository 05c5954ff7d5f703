/*
 * Runs delayed tasks on one shared background thread, which is started when the class first loads.
 */
package logo;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundHandler {
    private static final HandlerThread handlerThread;
    private static final Handler handler;

    static {
        handlerThread = new HandlerThread("AsyncHandler");
        handlerThread.start();
        // getLooper() needs the thread to be started first, so start() must come before this line.
        handler = new Handler(handlerThread.getLooper());
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
