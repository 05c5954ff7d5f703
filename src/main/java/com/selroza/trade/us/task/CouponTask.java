/*
 * Asks which coupon an order of the given amount and price at a broker may use. It passes the
 * parsed GetCouponBean to onResult, or the failure code and message to onError, and both are empty
 * unless a subclass overrides them.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.GetCouponBean;

/**
 * Request CouponTask: posts its fields to trade/us/coupon and parses the answer into GetCouponBean.
 */
public class CouponTask extends TradeTask<GetCouponBean> {

    public CouponTask(Context context, boolean showProgress, String dealerId, String amount, String price) {
        super(context, showProgress, "trade/us/coupon", GetCouponBean.class);
        put("dealerId", dealerId);
        put("amount", amount);
        put("price", price);
    }

    public void onResult(GetCouponBean data) {
    }

    public void onError(String code, String message) {
    }

    @Override
    protected void onSuccessResult(GetCouponBean result) {
        onResult(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onError(code, message);
    }
}
