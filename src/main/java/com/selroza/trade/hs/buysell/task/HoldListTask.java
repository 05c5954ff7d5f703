/*
 * Sends its two constructor arguments unchanged under the keys companyCode and accountSequence.
 * The base class's protected result hooks are forwarded to public onSuccess and onFailure, which
 * are empty, so a caller subclasses or overrides them inline to use the holdings or the error code
 * and message.
 */
package com.selroza.trade.hs.buysell.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.buysell.bean.TradeHoldListBean;

/**
 * Request HoldListTask: posts its fields to trade/hs/holdList and parses the answer into TradeHoldListBean.
 */
public class HoldListTask extends TradeTask<TradeHoldListBean> {

    public HoldListTask(Context context, boolean showProgress, String companyCode, String accountSequence) {
        super(context, showProgress, "trade/hs/holdList", TradeHoldListBean.class);
        put("companyCode", companyCode);
        put("accountSequence", accountSequence);
    }

    public void onSuccess(TradeHoldListBean data) {
    }

    public void onFailure(String code, String msg) {
    }

    @Override
    protected void onSuccessResult(TradeHoldListBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
