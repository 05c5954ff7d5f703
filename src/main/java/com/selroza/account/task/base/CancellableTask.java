package com.selroza.account.task.base;

import android.content.Context;

import com.selroza.account.task.AsyncRequestTask;

/**
 * A request of the US-stock account pages that the page may cancel and start again (cancelTask,
 * executeTask): a form post to the app's server, its answer parsed into the given bean class.
 */
public abstract class CancellableTask<T> extends AsyncRequestTask<T> {

    public CancellableTask(Context context, boolean showProgress, String path, Class<T> parserClass) {
        super(context, showProgress, path, parserClass);
    }
}
