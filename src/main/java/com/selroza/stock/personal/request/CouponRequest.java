/*
 * Describes a GET call to the coupon/coupons path whose only parameter is the coupon status, with
 * the reply parsed into CouponBean; the base ApiRequest always gets the context and a fixed true
 * flag.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.CouponBean;

/**
 * 优惠券列表请求参数
 */
public class CouponRequest extends ApiRequest {
    private int couponStatus;

    public CouponRequest(Context context, int couponStatus) {
        super(context,true);
        this.couponStatus = couponStatus;
    }

    @Override
    public Class<CouponBean> getParserClass() {
        return CouponBean.class;
    }

    @Override
    public Object getRequest() {
        // The status int is written in decimal, so status 2 yields "couponStatus=2".
        return "couponStatus=" + couponStatus;
    }

    @Override
    public String getServerUrl() {
        return "coupon/coupons";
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
