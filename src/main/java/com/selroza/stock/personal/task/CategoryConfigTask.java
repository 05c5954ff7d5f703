/*
 * Bridges the request's untyped success hook to a typed one: the result is cast to BaseBean and
 * passed to the empty public overload, which subclasses override to act on it. cancelTask exposes
 * the base's execCancel.
 */
package com.selroza.stock.personal.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import com.selroza.stock.personal.request.MessageReadRequest;

/**
 * Marks the messages of one category as read (MessageReadRequest).
 */
public class CategoryConfigTask extends MessageReadRequest {

    public CategoryConfigTask(Context context, String category) {
        super(context, category);
    }

    @Override
    protected void onExecSuccess(Object result) {
        onExecSuccess((BaseBean) result);
    }

    public void onExecSuccess(BaseBean result) {
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
