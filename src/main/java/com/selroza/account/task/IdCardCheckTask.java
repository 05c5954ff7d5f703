package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.CheckOCRBean;

/**
 * Checks that both sides of the ID card are uploaded; the answer is the application with what was read from them.
 */
public class IdCardCheckTask extends AsyncRequestTask<CheckOCRBean> {

    public IdCardCheckTask(Context context, boolean showProgress, String mobile, String companyId) {
        super(context, showProgress, "openaccount/idcard/check", CheckOCRBean.class);
        put("mTel", mobile);
        put("companyId", companyId);
    }
}
