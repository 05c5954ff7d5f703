/*
 * Fetches the purchase detail of one new share for an account at a company, with applyStatus sent
 * alongside. Both outcomes are forwarded: success to onSuccess and failure to onFailed, each an
 * empty hook a caller overrides.
 */
package com.selroza.trade.subscribe.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.BuyNewDetailReturnBean;

/**
 * Request BuyNewDetailTask: posts its fields to trade/subscribe/buyNewDetail and parses the answer into BuyNewDetailReturnBean.
 */
public class BuyNewDetailTask extends TradeTask<BuyNewDetailReturnBean> {

    public BuyNewDetailTask(Context context, String companyId, String account, String secuCode, String applyStatus) {
        super(context, false, "trade/subscribe/buyNewDetail", BuyNewDetailReturnBean.class);
        // Each argument is sent unchanged under its own name as a request field.
        put("companyId", companyId);
        put("account", account);
        put("secuCode", secuCode);
        put("applyStatus", applyStatus);
    }

    public void onSuccess(BuyNewDetailReturnBean returnBean) {
    }

    public void onFailed(String errorCode, String errorMsg) {
    }

    @Override
    protected void onSuccessResult(BuyNewDetailReturnBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailed(code, message);
    }
}
