package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.OpenAccountStatusBean;

/**
 * Asks for the token with which a message code is then sent to the mobile an application uses (data.info).
 */
public class MobileQueryTask extends AsyncRequestTask<OpenAccountStatusBean> {

    public MobileQueryTask(Context context, boolean showProgress, String mobile, String companyId) {
        super(context, showProgress, "openaccount/mobile/token", OpenAccountStatusBean.class);
        put("mobile", mobile);
        put("companyId", companyId);
    }
}
