/*
 * Sends a broker code and a boolean under the key param2, with showProgress always false. Success
 * is ignored unless onSuccessResult is overridden, and failures reach the empty onExecFault hook.
 */
package com.selroza.trade.hs.brokermanage.task;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request BrokerageSetDefaultTask: posts its fields to trade/hs/brokerageSetDefault and parses the answer into BaseBean.
 */
public class BrokerageSetDefaultTask extends TradeTask<BaseBean> {

    public BrokerageSetDefaultTask(Context context, String code, boolean param2) {
        super(context, false, "trade/hs/brokerageSetDefault", BaseBean.class);
        put("code", code);
        put("param2", param2);
    }

    public void onExecFault(String errorCode, String errorMsg) {
    }

    @Override
    protected void onSuccessResult(BaseBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(code, message);
    }
}
