package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.SupportBankListBean;

/**
 * Loads the banks a broker supports for its deposit accounts.
 */
public class BrokerDetailTask extends AsyncRequestTask<SupportBankListBean> {

    public BrokerDetailTask(Context context, boolean showProgress, String companyId) {
        super(context, showProgress, "openaccount/broker/banks", SupportBankListBean.class);
        put("companyId", companyId);
    }
}
