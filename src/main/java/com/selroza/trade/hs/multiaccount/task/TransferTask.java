/*
 * Sends an amount in one currency from one account to another, together with bid, sac and txPwd,
 * and reports through onSuccess with the parsed BaseBean or through onFailure with both the code
 * and the message.
 */
package com.selroza.trade.hs.multiaccount.task;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request TransferTask: posts its fields to trade/hs/transfer and parses the answer into BaseBean.
 */
public class TransferTask extends TradeTask<BaseBean> {

    public TransferTask(Context context, boolean showProgress, String bid, String fromAccount, String toAccount, String currency, String amount, String sac, String txPwd) {
        super(context, showProgress, "trade/hs/transfer", BaseBean.class);
        put("bid", bid);
        put("fromAccount", fromAccount);
        put("toAccount", toAccount);
        put("currency", currency);
        // amount goes as a String, so any formatting or checking of it happens before this task is
        // built.
        put("amount", amount);
        put("sac", sac);
        put("txPwd", txPwd);
    }

    public void onSuccess(BaseBean bean) {
    }

    public void onFailure(String errorCode, String errorMsg) {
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
