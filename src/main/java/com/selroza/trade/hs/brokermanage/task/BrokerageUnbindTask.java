/*
 * Puts desAccount, code and serverUrl in the constructor, so all three are set before exec. The
 * answer is a plain BaseBean: success does nothing unless onSuccessResult is overridden, and
 * failure codes go to onExecFault, an empty hook a caller overrides.
 */
package com.selroza.trade.hs.brokermanage.task;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request BrokerageUnbindTask: posts its fields to trade/hs/brokerageUnbind and parses the answer into BaseBean.
 */
public class BrokerageUnbindTask extends TradeTask<BaseBean> {

    public BrokerageUnbindTask(Context context, boolean showProgress, String desAccount, String code, String serverUrl) {
        super(context, showProgress, "trade/hs/brokerageUnbind", BaseBean.class);
        put("desAccount", desAccount);
        put("code", code);
        put("serverUrl", serverUrl);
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
