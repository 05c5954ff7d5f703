package com.jd.jr.stock.trade.hs.brokerage.task;

import android.content.Context;

import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;

/**
 * Request BrokerageTask: the brokers of the signed-in user (posts to trade/hs/brokerageList with
 * type "user") and parses the answer into BrokerageManageListBean. With defaultOnFailed the server
 * answers its default broker when the user has none.
 */
public class BrokerageTask extends TradeTask<BrokerageManageListBean> {

    public BrokerageTask(Context context, boolean defaultOnFailed) {
        super(context, false, "trade/hs/brokerageList", BrokerageManageListBean.class);
        put("type", "user");
        put("defaultOnFailed", defaultOnFailed);
    }

    protected void onExecFault(String errCode, String errMessage) {
    }

    @Override
    protected void onSuccessResult(BrokerageManageListBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(code, message);
    }
}
