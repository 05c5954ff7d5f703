package com.selroza.trade.base.verify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Gate in front of every request that sends the trade password: the request is started from
 * onVerified, on the main thread, once the page that asked is still there. After release (the
 * page is closing) a pending check reports nothing.
 */
public class PasswordVerifier {

    public interface VerifyCallback {
        void onVerified();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean released;

    public PasswordVerifier(Activity activity) {
        this.activity = activity;
    }

    public void verify(final VerifyCallback callback) {
        if (callback == null || released) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && !activity.isFinishing()) {
                    callback.onVerified();
                }
            }
        });
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }
}
