/*
 * Posts a count of seconds and reports through onSuccess with the parsed BaseBean or through
 * onFailure with both the code and the message.
 */
package com.selroza.trade.hs.task;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request SaveValidTimeTask: posts its fields to trade/hs/saveValidTime and parses the answer into BaseBean.
 */
public class SaveValidTimeTask extends TradeTask<BaseBean> {

    public SaveValidTimeTask(Context context, boolean showProgress, long seconds) {
        super(context, showProgress, "trade/hs/saveValidTime", BaseBean.class);
        // The count is not checked here, so zero or a negative value goes as given.
        put("seconds", seconds);
    }

    public void onSuccess(BaseBean bean) {
    }

    public void onFailure(String errorCode, String errorMessage) {
    }

    @Override
    protected void onSuccessResult(BaseBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
