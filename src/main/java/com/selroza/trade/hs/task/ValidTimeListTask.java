/*
 * Fetches the list of session lengths from trade/hs/validTimeList and forwards the base task's
 * result hooks to the public onSuccess and onFailure, which do nothing here, so a caller
 * subclasses the task and overrides those two to receive the bean or the error.
 */
package com.selroza.trade.hs.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.bean.TradeValidTimeListBean;

/**
 * Request ValidTimeListTask: posts its fields to trade/hs/validTimeList and parses the answer into TradeValidTimeListBean.
 */
public class ValidTimeListTask extends TradeTask<TradeValidTimeListBean> {

    public ValidTimeListTask(Context context, boolean showProgress) {
        super(context, showProgress, "trade/hs/validTimeList", TradeValidTimeListBean.class);
    }

    public void onSuccess(TradeValidTimeListBean bean) {
    }

    public void onFailure(String errorCode, String errorMessage) {
    }

    @Override
    protected void onSuccessResult(TradeValidTimeListBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
