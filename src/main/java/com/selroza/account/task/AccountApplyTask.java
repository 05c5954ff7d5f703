package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.SaveInfoReturnBean;

/**
 * Saves the applicant's personal data (name, ID number and address, address now, industry, education).
 */
public class AccountApplyTask extends AsyncRequestTask<SaveInfoReturnBean> {

    public AccountApplyTask(Context context, boolean showProgress, java.util.Map<String, String> fields) {
        super(context, showProgress, "openaccount/apply/save", SaveInfoReturnBean.class);
        params.putAll(fields);
    }
}
