/*
 * Sends dealerCode and username to trade/us/checkTradeName and parses the answer into
 * USCheckTradeNameBean, whose data flag concerns whether such a user exists. Unlike the other
 * tasks here it has no public hooks, so a caller reacts by overriding onSuccessResult and
 * onFailureResult.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USCheckTradeNameBean;

/**
 * Request CheckTradeNameTask: posts its fields to trade/us/checkTradeName and parses the answer into USCheckTradeNameBean.
 */
public class CheckTradeNameTask extends TradeTask<USCheckTradeNameBean> {

    public CheckTradeNameTask(Context context, boolean showProgress, String dealerCode, String username) {
        super(context, showProgress, "trade/us/checkTradeName", USCheckTradeNameBean.class);
        put("dealerCode", dealerCode);
        put("username", username);
    }

    @Override
    protected void onSuccessResult(USCheckTradeNameBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
