package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.SaveInfoReturnBean;

/**
 * Saves the branch and the markets (Shanghai "1", Shenzhen "0") chosen for an application.
 */
public class SubmitTask extends AsyncRequestTask<SaveInfoReturnBean> {

    public SubmitTask(Context context, boolean showProgress, String mobile, String companyId, String markets, String orgCode) {
        super(context, showProgress, "openaccount/department/submit", SaveInfoReturnBean.class);
        put("mTel", mobile);
        put("companyId", companyId);
        put("markets", markets);
        put("intOrg", orgCode);
    }
}
