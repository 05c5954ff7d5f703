package com.selroza.trade.hs.account.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.account.bean.AccountStatusBean;

/**
 * Request AccountStatusTask: asks trade/accountStatus whether the signed-in user has an A-share
 * (hs) and a US trade account, open or being opened; the account-opening pages override the
 * callbacks.
 */
public class AccountStatusTask extends TradeTask<AccountStatusBean> {

    public AccountStatusTask(Context context, boolean showProgress) {
        super(context, showProgress, "trade/accountStatus", AccountStatusBean.class);
    }

    public void onSuccess(AccountStatusBean bean) {
    }

    public void onFailure(String errorCode, String errorMessage) {
    }

    @Override
    protected void onSuccessResult(AccountStatusBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
