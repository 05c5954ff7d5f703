/*
 * Passes the base's untyped success result through two steps: the first overload casts it to
 * UseSetBean, and the typed onExecSuccess then calls onSuccess.
 */
package com.selroza.stock.personal.task;

import android.content.Context;

import com.selroza.stock.personal.bean.UseSetBean;
import com.selroza.stock.personal.request.UseSetRequest;

/**
 * Loads the user's message and push settings (UseSetRequest) and hands them to onSuccess.
 */
public class UseSetTask extends UseSetRequest {

    public UseSetTask(Context context, boolean isShowProgress) {
        super(context, isShowProgress);
    }

    @Override
    protected void onExecSuccess(Object result) {
        onExecSuccess((UseSetBean) result);
    }

    /**
     * A subclass that overrides this overload instead of onSuccess replaces the forward, so
     * onSuccess is then no longer called.
     */
    public void onExecSuccess(UseSetBean result) {
        onSuccess(result);
    }

    public void onSuccess(UseSetBean result) {
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
