package com.selroza.trade.hs.account.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.account.bean.MarketFundTypeBean;

/**
 * Request MarketFundTypeTask: posts its fields to trade/hs/marketFundType and parses the answer into MarketFundTypeBean.
 */
public class MarketFundTypeTask extends TradeTask<MarketFundTypeBean> {

    public MarketFundTypeTask(Context context) {
        super(context, false, "trade/hs/marketFundType", MarketFundTypeBean.class);
    }

    @Override
    protected void onSuccessResult(MarketFundTypeBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
