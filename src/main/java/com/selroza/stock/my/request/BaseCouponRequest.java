package com.selroza.stock.my.request;

import android.content.Context;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * What one coupon can be used on (experts, VIP rooms or expert plans); the caller names the bean its answer parses into.
 */
public abstract class BaseCouponRequest extends ApiRequest {

    private final String couponNum;

    public BaseCouponRequest(Context context, boolean isShowProgress, String couponNum) {
        super(context, isShowProgress);
        this.couponNum = couponNum;
    }

    @Override
    public Object getRequest() {
        return "couponNum=" + couponNum;
    }

    @Override
    public String getServerUrl() {
        return "coupon/useScope";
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
