package com.jd.jr.stock.trade.hs.brokerlist.task;

import android.content.Context;

import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;

/**
 * Request BrokerageListTask: all brokers one can trade with (posts to trade/hs/brokerageList) and
 * parses the answer into BrokerageManageListBean.
 */
public class BrokerageListTask extends TradeTask<BrokerageManageListBean> {

    public BrokerageListTask(Context context, boolean showProgress, boolean showErrorMessage) {
        super(context, showProgress, "trade/hs/brokerageList", BrokerageManageListBean.class);
        isShowErrorMessage = showErrorMessage;
    }

    /** The pages that pass no error flag get the server's message shown. */
    public BrokerageListTask(Context context, boolean showProgress) {
        this(context, showProgress, true);
    }

    protected void onExecFault(String errMessage) {
    }

    /** The pages take the answer and the failure under several names; each is told. */
    public void onSuccess(BrokerageManageListBean result) {
    }

    public void onExecFault(String code, String message) {
        onExecFault(message);
    }

    public void onFail(String message, String code) {
    }

    public void onError(String message, String code) {
    }

    public void onFailure(String code, String message) {
    }

    @Override
    protected void onSuccessResult(BrokerageManageListBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(code, message);
        onFail(message, code);
        onError(message, code);
        onFailure(code, message);
    }
}
