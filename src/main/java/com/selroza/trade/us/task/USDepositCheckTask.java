/*
 * Posts dealerId and username to trade/us/depositCheck without a progress indicator and passes the
 * parsed USDepositCheckUpdateBean to onSuccess; failures reach no hook.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USDepositCheckUpdateBean;

/**
 * Request USDepositCheckTask: posts its fields to trade/us/uSDepositCheck and parses the answer into USDepositCheckUpdateBean.
 */
public class USDepositCheckTask extends TradeTask<USDepositCheckUpdateBean> {

    public USDepositCheckTask(Context context, String dealerId, String username) {
        // showProgress is fixed to false; the constructor takes no flag for it.
        super(context, false, "trade/us/depositCheck", USDepositCheckUpdateBean.class);
        put("dealerId", dealerId);
        put("username", username);
    }

    /**
     * Empty; override it to read the check result, the only outcome this task passes on.
     */
    public void onSuccess(USDepositCheckUpdateBean result) {
    }

    @Override
    protected void onSuccessResult(USDepositCheckUpdateBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
