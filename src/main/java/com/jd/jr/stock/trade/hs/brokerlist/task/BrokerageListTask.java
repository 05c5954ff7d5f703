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

    protected void onExecFault(String errMessage) {
    }

    @Override
    protected void onSuccessResult(BrokerageManageListBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(message);
    }
}
