/*
 * Adds typed and helper hooks to NewsCenterListRequest: the untyped success result is cast and
 * handed to an empty overload for subclasses, and the listener and refresh-helper setters forward
 * to the base's own setters.
 */
package com.selroza.stock.personal.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.selroza.stock.personal.bean.NewsCenterListBean;
import com.selroza.stock.personal.request.NewsCenterListRequest;

/**
 * One page of the messages of one category (NewsCenterListRequest), handed to onExecSuccess as a NewsCenterListBean.
 */
public class NewsCenterListTask extends NewsCenterListRequest {

    public NewsCenterListTask(Context context, boolean isShowProgress, String category, int busiType, int pageSize, int pageNum) {
        // The arguments keep their order into super: category, business type, page size, then page
        // number.
        super(context, isShowProgress, category, busiType, pageSize, pageNum);
    }

    @Override
    protected void onExecSuccess(Object result) {
        onExecSuccess((NewsCenterListBean) result);
    }

    public void onExecSuccess(NewsCenterListBean result) {
    }

    public void setTaskListener(HttpTask2.ExecStateListener listener) {
        setOnTaskExecStateListener(listener);
    }

    /**
     * isPage is passed on to setEmptyView unchanged.
     */
    public void setRefreshHelper(EmptyView2 refreshHelper, boolean isPage) {
        setEmptyView(refreshHelper, isPage);
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
