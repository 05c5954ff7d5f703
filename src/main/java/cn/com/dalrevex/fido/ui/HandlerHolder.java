/*
 * Keeps two Handler references in static fields, so one screen can fetch a handler that other code
 * set earlier; each getter returns null until its matching setter has run.
 */
package cn.com.dalrevex.fido.ui;

import android.os.Handler;

/**
 * 消息传递的handler
 */

public class HandlerHolder {
    private static Handler mainHandler;
    private static Handler secondaryHandler;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void setMainHandler(Handler handler) {
        mainHandler = handler;
    }


    public static void setSecondaryHandler(Handler handler) {
        secondaryHandler = handler;
    }

    public static Handler getSecondaryHandler() {
        return secondaryHandler;
    }
}
