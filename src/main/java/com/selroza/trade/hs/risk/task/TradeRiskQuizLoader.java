/*
 * Asks for the risk quiz for a token and organFlag; both result hooks are empty, so the questions
 * and any failure are seen only by a subclass that overrides them.
 */
package com.selroza.trade.hs.risk.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.risk.bean.TradeRiskQuizBean;

/**
 * Request TradeRiskQuizLoader: posts its fields to trade/hs/tradeRiskQuiz and parses the answer into TradeRiskQuizBean.
 */
public class TradeRiskQuizLoader extends TradeTask<TradeRiskQuizBean> {

    public TradeRiskQuizLoader(Context context, boolean showProgress, String token, String organFlag) {
        super(context, showProgress, "trade/hs/tradeRiskQuiz", TradeRiskQuizBean.class);
        put("token", token);
        put("organFlag", organFlag);
    }

    @Override
    protected void onSuccessResult(TradeRiskQuizBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
