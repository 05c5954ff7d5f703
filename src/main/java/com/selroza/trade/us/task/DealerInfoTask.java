/*
 * Sends one dealerCode field to trade/us/dealerInfo and hands the parsed USDealerInfoBean to the
 * onSuccess hook; a failure stops in the empty onFailureResult.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USDealerInfoBean;

/**
 * Request DealerInfoTask: posts its fields to trade/us/dealerInfo and parses the answer into USDealerInfoBean.
 */
public class DealerInfoTask extends TradeTask<USDealerInfoBean> {

    public DealerInfoTask(Context context, boolean showProgress, String dealerCode) {
        super(context, showProgress, "trade/us/dealerInfo", USDealerInfoBean.class);
        put("dealerCode", dealerCode);
    }

    /**
     * Empty hook; callers read the result by overriding it, since onSuccessResult forwards every
     * parsed answer here unchanged.
     */
    public void onSuccess(USDealerInfoBean data) {
    }

    @Override
    protected void onSuccessResult(USDealerInfoBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
