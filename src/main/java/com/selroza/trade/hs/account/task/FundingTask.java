/*
 * Requests the funds and holdings of one trade account, sending account and password as the
 * request fields, with an optional progress indicator. Callers override onSuccess and onFailure,
 * which receive the parsed TradeFundingBean or the failure code and message unchanged.
 */
package com.selroza.trade.hs.account.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.account.bean.TradeFundingBean;

/**
 * Request FundingTask: posts its fields to trade/hs/funding and parses the answer into TradeFundingBean.
 */
public class FundingTask extends TradeTask<TradeFundingBean> {

    public FundingTask(Context context, boolean showProgress, String account, String password) {
        super(context, showProgress, "trade/hs/funding", TradeFundingBean.class);
        // The fields are put in the constructor, so they are already set when exec is called.
        put("account", account);
        put("password", password);
    }

    public void onSuccess(TradeFundingBean tradeFundingBean) {
    }

    public void onFailure(String errorCode, String errorMessage) {
    }

    @Override
    protected void onSuccessResult(TradeFundingBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
