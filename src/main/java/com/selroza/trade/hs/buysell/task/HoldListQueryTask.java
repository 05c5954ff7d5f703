package com.selroza.trade.hs.buysell.task;

import android.content.Context;

/** The holdings of the account (trade/hs/holdList) for an order form that lists them. */
public class HoldListQueryTask extends HoldListTask {

    public HoldListQueryTask(Context context, boolean showProgress, String companyCode, String encryptedAccount) {
        super(context, showProgress, companyCode, encryptedAccount);
    }
}
