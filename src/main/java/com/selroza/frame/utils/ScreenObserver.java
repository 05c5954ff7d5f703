/*
 * Turns screen on and off broadcasts into calls on a ScreenListener. The inner receiver reads each
 * intent's action and calls the outer class's listener field at the moment the broadcast arrives.
 */
package com.selroza.frame.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenObserver {
    private static String TAG = "ScreenObserver";
    private ScreenObserver.ScreenListener listener;

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        public ChangeQuickRedirect changeQuickRedirect;
        private String action;

        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 7252, new Class[]{Context.class, Intent.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 7252, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else {
                // The action is kept in a field. Actions other than SCREEN_ON and SCREEN_OFF fall
                // through with no listener call.
                this.action = intent.getAction();
                if ("android.intent.action.SCREEN_ON".equals(this.action)) {
                    listener.onScreenOn();
                } else if ("android.intent.action.SCREEN_OFF".equals(this.action)) {
                    listener.onScreenOff();
                }

            }
        }
    }

    /**
     * Callbacks run on whatever thread delivers the broadcast to the receiver.
     */
    public interface ScreenListener {
        void onScreenOn();

        void onScreenOff();
    }
}
