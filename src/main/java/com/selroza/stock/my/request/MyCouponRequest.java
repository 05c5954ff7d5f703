/*
 * Asks coupon/myCoupons for one page of one coupon type and parses the answer into MyCouponBean.
 * The type and paging values are built straight into a GET query string.
 */
package com.selroza.stock.my.request;

import android.content.Context;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.my.bean.MyCouponBean;

/**
 * The user's coupons of one type, one page.
 */
public class MyCouponRequest extends ApiRequest {

    private final String couponType;
    private final int pageNum;
    private final int pageSize;

    public MyCouponRequest(Context context, boolean isShowProgress, String couponType, int pageNum, int pageSize) {
        super(context, isShowProgress);
        this.couponType = couponType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<MyCouponBean> getParserClass() {
        return MyCouponBean.class;
    }

    @Override
    public Object getRequest() {
        // For example, type "1", page 2 and size 20 give "type=1&pageNum=2&pageSize=20". Values go
        // in unencoded, and a null type is written as the text null.
        return "type=" + couponType + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "coupon/myCoupons";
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
