/*
 * Asks the server to send a code to the given phone; success calls no hook, and on failure only
 * the error code reaches onExecFault while the message is dropped.
 */
package com.selroza.trade.hs.login.b;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request SendCodeTask: posts its fields to trade/hs/sendCode and parses the answer into BaseBean.
 */
public class SendCodeTask extends TradeTask<BaseBean> {

    public SendCodeTask(Context context, boolean showProgress, String phone) {
        super(context, showProgress, "trade/hs/sendCode", BaseBean.class);
        put("phone", phone);
    }

    /**
     * Receives just the failure code.
     */
    public void onExecFault(String code) {
    }

    @Override
    protected void onSuccessResult(BaseBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(code);
    }
}
