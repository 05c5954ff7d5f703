/*
 * Asks for the risk to-do list of an account, sending accoundId and password, and reports through
 * onSuccess with the parsed TradeRiskTodoListBean or through onFailure with the code and message.
 */
package com.selroza.trade.hs.risk.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.risk.bean.TradeRiskTodoListBean;

/**
 * Request RiskTodoListTask: posts its fields to trade/hs/riskTodoList and parses the answer into TradeRiskTodoListBean.
 */
public class RiskTodoListTask extends TradeTask<TradeRiskTodoListBean> {

    public RiskTodoListTask(Context context, boolean showProgress, String accoundId, String password) {
        super(context, showProgress, "trade/hs/riskTodoList", TradeRiskTodoListBean.class);
        put("accoundId", accoundId);
        put("password", password);
    }

    public void onSuccess(TradeRiskTodoListBean bean) {
    }

    /**
     * Called only on failure; empty here for callers to override.
     */
    public void onFailure(String code, String msg) {
    }

    @Override
    protected void onSuccessResult(TradeRiskTodoListBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
