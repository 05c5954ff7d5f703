package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.QueryCardInfoByCodeBean;

/**
 * Finds the bank of a card number (data.channelCode: the bank short name).
 */
public class BankCardInfoTask extends AsyncRequestTask<QueryCardInfoByCodeBean> {

    public BankCardInfoTask(Context context, boolean showProgress, String cardNo) {
        super(context, showProgress, "openaccount/bank/cardinfo", QueryCardInfoByCodeBean.class);
        put("cardNo", cardNo);
    }
}
