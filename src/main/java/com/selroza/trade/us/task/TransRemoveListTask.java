/*
 * Posts dealerId and username to trade/us/transRemoveList and splits the outcome between two empty
 * hooks: the parsed USTransRemoveBean to onSuccess, the failure code and message to onError.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USTransRemoveBean;

/**
 * Request TransRemoveListTask: posts its fields to trade/us/transRemoveList and parses the answer into USTransRemoveBean.
 */
public class TransRemoveListTask extends TradeTask<USTransRemoveBean> {

    public TransRemoveListTask(Context context, boolean showProgress, String dealerId, String username) {
        super(context, showProgress, "trade/us/transRemoveList", USTransRemoveBean.class);
        put("dealerId", dealerId);
        put("username", username);
    }

    public void onSuccess(USTransRemoveBean responseVo) {
    }

    /**
     * Gets the code first, then the message, as onFailureResult received them; does nothing unless
     * overridden.
     */
    public void onError(String errorCode, String errorInfo) {
    }

    @Override
    protected void onSuccessResult(USTransRemoveBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onError(code, message);
    }
}
