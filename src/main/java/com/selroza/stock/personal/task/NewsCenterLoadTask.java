/*
 * Wraps NewsCenterRequest: the helper given to setRefreshHelper is both kept for subclasses and
 * handed to the base as its empty view, and a success result is cast to NewsCenterBean and passed
 * to the empty onSuccess hook.
 */
package com.selroza.stock.personal.task;

import android.content.Context;

import com.selroza.frame.widget.RefreshHelper;
import com.selroza.stock.personal.bean.NewsCenterBean;
import com.selroza.stock.personal.request.NewsCenterRequest;

/**
 * The message centre summary (NewsCenterRequest): each category with its latest message and unread count.
 */
public class NewsCenterLoadTask extends NewsCenterRequest {

    /**
     * Null until setRefreshHelper runs.
     */
    protected RefreshHelper refreshHelper;

    public NewsCenterLoadTask(Context context, boolean isShowProgress) {
        super(context, isShowProgress);
    }

    public void setRefreshHelper(RefreshHelper refreshHelper) {
        this.refreshHelper = refreshHelper;
        setEmptyView(refreshHelper);
    }

    @Override
    protected void onExecSuccess(Object result) {
        onSuccess((NewsCenterBean) result);
    }

    public void onSuccess(NewsCenterBean result) {
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
