package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.GetBankCardIntersectionBean;

/**
 * Loads the applicant's bank cards that the broker supports, the broker's banks and the deposit agreements.
 */
public class BankListTask extends AsyncRequestTask<GetBankCardIntersectionBean> {

    public BankListTask(Context context, boolean showProgress, String mobile, String companyId) {
        super(context, showProgress, "openaccount/bank/cards", GetBankCardIntersectionBean.class);
        put("mTel", mobile);
        put("companyId", companyId);
    }
}
