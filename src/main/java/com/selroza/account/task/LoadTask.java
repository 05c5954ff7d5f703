package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.BrokerDepartmentBean;

/**
 * Loads a broker's branches (province -> city -> branches) and its account-opening agreements.
 */
public class LoadTask extends AsyncRequestTask<BrokerDepartmentBean> {

    public LoadTask(Context context, boolean showProgress, String companyId) {
        super(context, showProgress, "openaccount/department/list", BrokerDepartmentBean.class);
        put("companyId", companyId);
    }
}
