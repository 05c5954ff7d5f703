/*
 * Keeps one connectivity receiver, registered lazily on the application context, and turns each
 * connectivity broadcast into a NetworkChangeEvent on the event bus. The event carries no state,
 * so handlers have to query the network themselves.
 */
package com.jd.jr.stock.frame.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jd.jr.stock.frame.event.NetworkChangeEvent;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;

/**
 * Watches the connectivity broadcast for the whole app and posts a NetworkChangeEvent on each change.
 */
public class NetStatusManager {

    /**
     * volatile makes a fully constructed instance visible to threads that see it non-null outside
     * the lock in the double-checked getInstance.
     */
    private static volatile NetStatusManager instance;

    private BroadcastReceiver receiver;

    public static NetStatusManager getInstance() {
        if (instance == null) {
            synchronized (NetStatusManager.class) {
                if (instance == null)
                    instance = new NetStatusManager();
            }
        }
        return instance;
    }

    public void register() {
        Context context = AppContextUtils.getAppContext();
        // A second register call returns here once a receiver exists. If the app context is not
        // set yet, nothing is registered and a later call can try again.
        if (receiver != null || context == null)
            return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every broadcast of the action posts an event; no comparison with the previous
                // state is made.
                EventBusUtils.post(new NetworkChangeEvent());
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
