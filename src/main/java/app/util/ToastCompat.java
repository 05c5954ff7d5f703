/*
 * Shows a reused Toast whose internal handler is wrapped so that exceptions thrown while it
 * handles messages are swallowed. The static block looks up the toast's internal TN object and its
 * handler field by reflection once. Before each display, show swaps that handler for a SafeHandler
 * that delegates to the previous one.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastCompat {
    private static Field handlerField;
    private static Field toastTnField;

    static {
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            handlerField = toastTnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            // XXX mute
        }
    }

    private Toast toast;

    /**
     * Any failure is ignored, including fields left null by a failed static lookup, and the toast
     * then shows unwrapped.
     */
    private static void hookToast(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(preHandler));
        } catch (Exception e) {
            // XXX mute
        }
    }

    /**
     * The first call creates the toast with the given context and duration; later calls change
     * only its text.
     */
    public void show(Context context, CharSequence text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        hookToast(toast);
        toast.show();
    }

    public static class SafeHandler extends Handler {

        private Handler delegate;

        public SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                // XXX mute
            }
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg); // that is mHandler
        }
    }
}
