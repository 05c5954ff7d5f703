/*
 * Submits the risk quiz answers with a token, password and organFlag; success calls no hook, and a
 * failure passes both code and message to onExecFault.
 */
package com.selroza.trade.hs.risk.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.risk.bean.TradeRiskQuizCommitBean;

/**
 * Request TradeRiskCommitTask: posts its fields to trade/hs/tradeRiskCommit and parses the answer into TradeRiskQuizCommitBean.
 */
public class TradeRiskCommitTask extends TradeTask<TradeRiskQuizCommitBean> {

    public TradeRiskCommitTask(Context context, boolean showProgress, String token, String password, String answers, String organFlag) {
        super(context, showProgress, "trade/hs/tradeRiskCommit", TradeRiskQuizCommitBean.class);
        put("token", token);
        put("password", password);
        // answers goes as one ready-made string, so any joining of the choices is done before this
        // task is built.
        put("answers", answers);
        put("organFlag", organFlag);
    }

    public void onExecFault(String errCode, String errMsg) {
    }

    @Override
    protected void onSuccessResult(TradeRiskQuizCommitBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(code, message);
    }
}
