package com.selroza.stock.news.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.frame.widget.LoadingHelper;

/**
 * A page of one of the news list screens (a GET of the stand-in's news paths): the screen's
 * loading view follows the request, its listener hears when the request ends.
 */
public abstract class NewsPageTask<T> extends ApiRequest<T> {

    public NewsPageTask(Context context, boolean showLoading) {
        super(context, showLoading, false);
    }

    /** An appended page (append true) reports its errors by toast, not on the loading view. */
    public void setLoadingHelper(LoadingHelper loadingHelper, boolean append) {
        setEmptyView(loadingHelper, append);
    }

    public void setTaskListener(HttpTask2.ExecStateListener listener) {
        setOnTaskExecStateListener(listener);
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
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
