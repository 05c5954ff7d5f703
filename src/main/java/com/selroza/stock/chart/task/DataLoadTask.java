package com.selroza.stock.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * A GET request of the chart pages that can be stopped with cancelLoad(); the subclass names the
 * path, the query and the answer's class.
 */
public abstract class DataLoadTask<T> extends ApiRequest<T> {

    public DataLoadTask(Context context, boolean showProgress) {
        super(context, showProgress);
    }

    public boolean cancelLoad(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
