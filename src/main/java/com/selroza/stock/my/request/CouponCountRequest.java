/*
 * Asks coupon/count, with no parameters and no progress dialog, for the user's coupon counts and
 * parses the answer into CouponNumBean.
 */
package com.selroza.stock.my.request;

import android.content.Context;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.my.bean.CouponNumBean;

/**
 * How many coupons the user holds of each kind.
 */
public class CouponCountRequest extends ApiRequest {

    public CouponCountRequest(Context context) {
        // Always runs without the progress dialog; callers cannot choose otherwise.
        super(context, false);
    }

    @Override
    public Class<CouponNumBean> getParserClass() {
        return CouponNumBean.class;
    }

    @Override
    public Object getRequest() {
        // There are no parameters, so the request sends no query.
        return null;
    }

    @Override
    public String getServerUrl() {
        return "coupon/count";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
