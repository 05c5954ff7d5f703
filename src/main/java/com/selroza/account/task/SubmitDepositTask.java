package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.SaveBankCardReturnBean;

/**
 * Signs the deposit agreement: the bank card and the trade and fund passwords of the new account.
 */
public class SubmitDepositTask extends AsyncRequestTask<SaveBankCardReturnBean> {

    public SubmitDepositTask(Context context, boolean showProgress, java.util.Map<String, String> fields) {
        super(context, showProgress, "openaccount/deposit/submit", SaveBankCardReturnBean.class);
        params.putAll(fields);
    }
}
