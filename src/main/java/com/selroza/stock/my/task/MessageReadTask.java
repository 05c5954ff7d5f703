/*
 * Sends the read-marking request with an empty category string, casts the framework's untyped
 * success result to BaseBean for an onSuccess hook that stays empty until a subclass overrides it,
 * and forwards cancelTask to execCancel.
 */
package com.selroza.stock.my.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.personal.request.MessageReadRequest;

/**
 * Marks the messages of every category as read (MessageReadRequest with no category).
 */
public class MessageReadTask extends MessageReadRequest {

    public MessageReadTask(Context context) {
        super(context, "");
    }

    @Override
    protected void onExecSuccess(Object result) {
        onSuccess((BaseBean) result);
    }

    public void onSuccess(BaseBean result) {
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
