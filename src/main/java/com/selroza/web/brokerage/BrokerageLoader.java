package com.selroza.web.brokerage;

import android.content.Context;

/**
 * The broker list loader in the form the debt buy page calls: loads (or refreshes) the signed-in
 * user's brokers through loader.BrokerageLoader; after release its callbacks stay silent.
 */
public class BrokerageLoader {

    public interface LoadCallback {
        void onLoaded();

        void onFailed();
    }

    private final com.selroza.web.loader.BrokerageLoader loader = new com.selroza.web.loader.BrokerageLoader();
    private boolean released;

    public void load(Context context, boolean refresh, boolean defaultOnFailed, final LoadCallback callback) {
        loader.load(context, refresh, defaultOnFailed, new com.selroza.web.loader.BrokerageLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                if (!released) callback.onLoaded();
            }

            @Override
            public void onFailure() {
                if (!released) callback.onFailed();
            }
        });
    }

    public void refresh(Context context, boolean defaultOnFailed, LoadCallback callback) {
        load(context, true, defaultOnFailed, callback);
    }

    public void release() {
        released = true;
    }
}
