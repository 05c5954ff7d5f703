package com.selroza.stock.push.task;

import android.content.Context;

import com.selroza.stock.push.bean.PushMsgStatusBean;
import com.selroza.stock.push.request.PushStatusRequest;

/**
 * Asks whether push is on for this device (PushStatusRequest) and hands the typed answer to
 * onExecSuccess/onSuccess, a failure to onExecFault/onFailure.
 */
public class PushStatusTask extends PushStatusRequest {

    public PushStatusTask(Context context) {
        super(context);
    }

    @Override
    protected void onExecSuccess(Object result) {
        onExecSuccess((PushMsgStatusBean) result);
    }

    public void onExecSuccess(PushMsgStatusBean result) {
        onSuccess(result);
    }

    public void onSuccess(PushMsgStatusBean result) {
    }

    @Override
    protected void onExecFault(String code, String message) {
        onFailure(code, message);
    }

    public void onFailure(String code, String message) {
    }
}
