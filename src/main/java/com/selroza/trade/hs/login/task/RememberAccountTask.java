/*
 * Sends the plain account of a broker company together with the checked flag, and reports through
 * onSuccess with the parsed BaseBean or through onFail with the message alone.
 */
package com.selroza.trade.hs.login.task;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request RememberAccountTask: posts its fields to trade/hs/rememberAccount and parses the answer into BaseBean.
 */
public class RememberAccountTask extends TradeTask<BaseBean> {

    public RememberAccountTask(Context context, boolean showProgress, String companyId, String plainAccount, boolean checked) {
        super(context, showProgress, "trade/hs/rememberAccount", BaseBean.class);
        put("companyId", companyId);
        put("plainAccount", plainAccount);
        // checked goes as a boolean, not as text.
        put("checked", checked);
    }

    public void onSuccess(BaseBean baseBean) {
    }

    public void onFail(String errorMsg) {
    }

    @Override
    protected void onSuccessResult(BaseBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        // The failure code is dropped here; only the message reaches onFail.
        onFail(message);
    }
}
