/*
 * Posts dealerId, username, orderID and ordType to trade/us/transCancel and parses the reply into
 * TransRemoveCancelBean from the hs buysell package; success goes to onSuccess, failure code and
 * message to onError.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.buysell.bean.TransRemoveCancelBean;

/**
 * Request TransCancelTask: posts its fields to trade/us/transCancel and parses the answer into TransRemoveCancelBean.
 */
public class TransCancelTask extends TradeTask<TransRemoveCancelBean> {

    public TransCancelTask(Context context, boolean showProgress, String dealerId, String username, String orderID, String ordType) {
        super(context, showProgress, "trade/us/transCancel", TransRemoveCancelBean.class);
        put("dealerId", dealerId);
        put("username", username);
        // The key is orderID with a capital ID, unlike the camel-case keys beside it.
        put("orderID", orderID);
        put("ordType", ordType);
    }

    public void onSuccess(TransRemoveCancelBean responseVo) {
    }

    /**
     * Empty, like onSuccess; override either to see the outcome.
     */
    public void onError(String errorCode, String errorInfo) {
    }

    @Override
    protected void onSuccessResult(TransRemoveCancelBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onError(code, message);
    }
}
