/*
 * Posts dealerCode and username to trade/us/forgetPwdVerify; the parsed USForgetPwdVerifyBean goes
 * to onSuccess, while a failure code and message go nowhere because onFailureResult is empty.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USForgetPwdVerifyBean;

/**
 * Request ForgetPwdVerifyTask: posts its fields to trade/us/forgetPwdVerify and parses the answer into USForgetPwdVerifyBean.
 */
public class ForgetPwdVerifyTask extends TradeTask<USForgetPwdVerifyBean> {

    public ForgetPwdVerifyTask(Context context, boolean showProgress, String dealerCode, String username) {
        super(context, showProgress, "trade/us/forgetPwdVerify", USForgetPwdVerifyBean.class);
        put("dealerCode", dealerCode);
        put("username", username);
    }

    /**
     * Does nothing by itself; override it to receive the answer that onSuccessResult forwards
     * unchanged.
     */
    public void onSuccess(USForgetPwdVerifyBean data) {
    }

    @Override
    protected void onSuccessResult(USForgetPwdVerifyBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
