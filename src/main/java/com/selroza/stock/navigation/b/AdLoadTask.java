/*
 * Wraps AdRequest in a callback style: the channel type and cache flag go to AdRequest unchanged,
 * startTask runs exec, the untyped success result is cast to AdBean and handed to the subclass's
 * onSuccess, and cancelTask forwards to execCancel.
 */
package com.selroza.stock.navigation.b;

import android.content.Context;

import com.selroza.stock.navigation.advert.AdRequest;
import com.selroza.stock.navigation.bean.AdBean;

/**
 * Loads the ads of one channel (version/advert) and hands a successful answer to onSuccess.
 */
public abstract class AdLoadTask extends AdRequest {

    public AdLoadTask(Context context, String channelType, boolean isCache) {
        super(context, channelType, isCache);
    }

    public abstract void onSuccess(AdBean response);

    @Override
    protected void onExecSuccess(Object response) {
        onSuccess((AdBean) response);
    }

    public void startTask() {
        exec();
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
