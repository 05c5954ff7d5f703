/*
 * Posts dealer, verifyCode, resetId and the new password to trade/us/resetPassword and parses the
 * reply only as a BaseBean, which goes to onSuccess; failures are not passed on.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request ResetPasswordTask: posts its fields to trade/us/resetPassword and parses the answer into BaseBean.
 */
public class ResetPasswordTask extends TradeTask<BaseBean> {

    public ResetPasswordTask(Context context, boolean showProgress, String dealer, String verifyCode, String resetId, String password) {
        super(context, showProgress, "trade/us/resetPassword", BaseBean.class);
        // The key here is dealer, not the dealerCode that ForgetPwdVerifyTask sends.
        put("dealer", dealer);
        put("verifyCode", verifyCode);
        put("resetId", resetId);
        put("password", password);
    }

    public void onSuccess(BaseBean data) {
    }

    @Override
    protected void onSuccessResult(BaseBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
