/*
 * Submits a phone and the code entered for it; success calls no hook, and a failure passes only
 * the error code to onExecFault, dropping the message.
 */
package com.selroza.trade.hs.login.b;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request SubmitVerifyTask: posts its fields to trade/hs/submitVerify and parses the answer into BaseBean.
 */
public class SubmitVerifyTask extends TradeTask<BaseBean> {

    public SubmitVerifyTask(Context context, boolean showProgress, String phone, String verifyCode) {
        super(context, showProgress, "trade/hs/submitVerify", BaseBean.class);
        put("phone", phone);
        put("verifyCode", verifyCode);
    }

    /**
     * Called only on failure; empty here for callers to override.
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
