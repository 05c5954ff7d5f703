/*
 * Starts fingerprint verification from a caller's activity and turns the scan's Message codes into
 * StatusListener codes plus tracking events. launch should run on a thread with a Looper, normally
 * the main thread. registerCallback builds a Handler on that looper and stores it both here and in
 * HandlerHolder before the activity starts, so no early message is missed. Without a looper no new
 * handler is registered, and messages go to the previous handler if it is still alive.
 */
package com.fenrelin.fidosdk.verification;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrelin.fidosdk.core.FidoManager;
import com.fenrelin.fidosdk.device.TrackUploader;

public class FingerprintVerificationLauncher {

    /**
     * HandlerHolder keeps the handler only weakly, so it is held here until the next launch.
     */
    private static Handler handler;

    public static void launch(Activity activity, final FidoManager.StatusListener statusListener) {
        registerCallback(activity, statusListener);
        Intent intent = new Intent(activity, FingerprintVerificationActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Each call replaces the handler, so only the latest launch's activity and listener receive
     * results.
     */
    private static void registerCallback(final Activity activity,
                                         final FidoManager.StatusListener statusListener) {
        // Looper.myLooper is null on a plain thread, and in that case this launch gets no callback
        // of its own.
        Looper looper = Looper.myLooper();
        if (looper != null && looper != null) {
            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg != null) {
                        FingerprintVerificationLauncher.handleResult(activity, msg, statusListener);
                    }
                }
            };
            if (handler != null) {
                HandlerHolder.setHandler(handler);
            }
        }
    }

    /**
     * Maps codes to statuses: 0 to 2, 1 to 1, 3 to 0, 4 and 6 to 5, and 5 to 7, 10 or 4 depending
     * on the error id; code 2 only uploads EVENT_REG_AGAIN_DISPLAY. For codes 0, 1, 3 and 5, the
     * EVENT_REG_AGAIN_RESULT upload carries the status just sent as its value.
     */
    private static void handleResult(Activity activity, Message msg,
                                     FidoManager.StatusListener statusListener) {
        if (msg != null && msg != null) {
            switch (msg.what) {
                case 0:
                    statusListener.statusCode((short) 2);
                    TrackUploader.uploadEvent(activity, "", "SCENE_REG_AGAIN", "2",
                            "EVENT_REG_AGAIN_RESULT");
                    break;
                case 1:
                    statusListener.statusCode((short) 1);
                    TrackUploader.uploadEvent(activity, "", "SCENE_REG_AGAIN", "1",
                            "EVENT_REG_AGAIN_RESULT");
                    break;
                case 2:
                    TrackUploader.uploadEvent(activity, "", "SCENE_REG_AGAIN", "",
                            "EVENT_REG_AGAIN_DISPLAY");
                    break;
                case 3:
                    // Success is reported only when the authentication result object was attached
                    // as msg.obj.
                    if (msg.obj != null) {
                        statusListener.statusCode((short) 0);
                        TrackUploader.uploadEvent(activity, "", "SCENE_REG_AGAIN", "0",
                                "EVENT_REG_AGAIN_RESULT");
                    }
                    break;
                case 4:
                    statusListener.statusCode((short) 5);
                    break;
                case 5:
                    // msg.obj holds the error text, so an error delivered without text is dropped
                    // entirely.
                    if (msg.obj != null) {
                        short errorStatus;
                        // Id 5 gives status 7; ids of 7 or more, such as 7 or 9, give 10; any
                        // other id, such as 1 or 6, gives 4.
                        if (msg.arg1 == 5) {
                            errorStatus = (short) 7;
                        } else if (msg.arg1 >= 7) {
                            errorStatus = (short) 10;
                        } else {
                            errorStatus = (short) 4;
                        }
                        statusListener.statusCode(errorStatus);
                        TrackUploader.uploadEvent(activity, "",
                                "SCENE_REG_AGAIN", String.valueOf(errorStatus),
                                "EVENT_REG_AGAIN_RESULT");
                    }
                    break;
                case 6:
                    // Help with text is reported as status 5, the same as a non-matching finger,
                    // and nothing is uploaded.
                    if (msg.obj != null) {
                        statusListener.statusCode((short) 5);
                    }
                    break;
            }

        }
    }
}
