/*
 * A lazily created singleton, built with the holder-class idiom, that keeps one listener taking a
 * context, a success flag, an error code and a message.
 */
package com.jd.jr.stock.frame.http;

import android.content.Context;

public class HttpConfig {
    public static final HttpConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HttpConfig() {

    }

    private static class SingletonHolder {
        private static final HttpConfig INSTANCE = new HttpConfig();
    }

    /**
     * Null until setListener is called, so getListener returns null before then.
     */
    private RequestListener listener;

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public interface RequestListener {
        void onRequestDone(Context context, boolean success, String errorCode, String message);
    }

    public RequestListener getListener() {
        return listener;
    }
}
