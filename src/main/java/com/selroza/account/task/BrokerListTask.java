package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.SelectBrokerListBean;

/**
 * Loads the brokers an account can be opened with.
 */
public class BrokerListTask extends AsyncRequestTask<SelectBrokerListBean> {

    public BrokerListTask(Context context, boolean showProgress) {
        super(context, showProgress, "openaccount/broker/list", SelectBrokerListBean.class);
    }
}
