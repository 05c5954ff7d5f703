/*
 * Builds a request for the bond list of one market type and hands the parsed answer to onSuccess,
 * which is empty here for callers to override; a failed request reaches no hook at all, since
 * onFailureResult does nothing.
 */
package com.selroza.trade.hs.debt.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.debt.bean.TradeBondListBean;

/**
 * Request BondListTask: posts its fields to trade/hs/bondList and parses the answer into TradeBondListBean.
 */
public class BondListTask extends TradeTask<TradeBondListBean> {

    public BondListTask(Context context, boolean showProgress, String marketType) {
        super(context, showProgress, "trade/hs/bondList", TradeBondListBean.class);
        put("marketType", marketType);
    }

    /**
     * Called only on success, with the parsed list.
     */
    public void onSuccess(TradeBondListBean bean) {
    }

    @Override
    protected void onSuccessResult(TradeBondListBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
