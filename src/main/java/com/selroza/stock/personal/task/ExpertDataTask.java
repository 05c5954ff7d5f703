/*
 * Wraps ExpertInfoRequest with a public callback setter and a public cancel; the paging values
 * come in only through the constructor.
 */
package com.selroza.stock.personal.task;

import android.content.Context;

import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.stock.personal.request.ExpertInfoRequest;

/**
 * One page of the latest actions of the experts the user follows (ExpertInfoRequest).
 */
public class ExpertDataTask extends ExpertInfoRequest {

    public ExpertDataTask(Context context, boolean isShowProgress, int pageSize, int pageNum) {
        // The super call receives the page number before the page size, the reverse of this
        // constructor's own order.
        super(context, isShowProgress, pageNum, pageSize);
    }

    public void setTaskCallback(TaskCallback callback) {
        setOnTaskExecStateListener(callback);
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
