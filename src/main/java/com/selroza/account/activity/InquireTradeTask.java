package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.trade.hs.brokerage.task.BrokerageTask;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;

/** The user's bound broker accounts arrive: an application whose account is bound there is opened. */
class InquireTradeTask extends BrokerageTask {
    private final InquireOpenAccountStatusActivity activity;

    InquireTradeTask(Context context, InquireOpenAccountStatusActivity activity, boolean showProgress) {
        super(context, false);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResult(BrokerageManageListBean result) {
        activity.brokerageList = result.data;
    }
}
