package com.selroza.market.detail.fund.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.RefreshHelper;

/**
 * A fund detail page's request (GET unicode/market and the subclass's parameters): the page's helper
 * shows loading, empty and error, its callback follows the loading state and hears
 * onRequestFinished(showLoading) when the request ends; the answer comes to onSuccess, a failure to onFailure.
 */
public abstract class FundDetailTask<T> extends ApiRequest<T> {
    protected final String code;
    private final boolean showLoading;
    private HttpCallbacks.Callback callback;

    public FundDetailTask(Context context, boolean showLoading, String code) {
        super(context, showLoading);
        this.code = code;
        this.showLoading = showLoading;
    }

    public void setHelper(RefreshHelper helper) {
        setEmptyView(helper);
    }

    public void setCallback(HttpCallbacks.Callback callback) {
        this.callback = callback;
        setOnTaskExecStateListener(callback);
    }

    public void load() {
        exec();
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(T result) {
        onSuccess(result);
        if (callback != null) {
            callback.onRequestFinished(showLoading);
        }
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        onFailure(errorMessage);
        if (callback != null) {
            callback.onRequestFinished(showLoading);
        }
    }

    public void onSuccess(T result) {
    }

    public void onFailure(String errorMsg) {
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
