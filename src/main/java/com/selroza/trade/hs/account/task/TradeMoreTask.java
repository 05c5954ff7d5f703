/*
 * Sends the sfz value to trade/hs/tradeMore and hands the parsed TradeMoreBean to onResult, which
 * callers override. Only a successful answer is passed on.
 */
package com.selroza.trade.hs.account.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.account.bean.TradeMoreBean;

/**
 * Request TradeMoreTask: posts its fields to trade/hs/tradeMore and parses the answer into TradeMoreBean.
 */
public class TradeMoreTask extends TradeTask<TradeMoreBean> {

    public TradeMoreTask(Context context, boolean showProgress, String sfz) {
        super(context, showProgress, "trade/hs/tradeMore", TradeMoreBean.class);
        put("sfz", sfz);
    }

    public void onResult(TradeMoreBean resultBean) {
    }

    @Override
    protected void onSuccessResult(TradeMoreBean result) {
        onResult(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
