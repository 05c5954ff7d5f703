/*
 * Describes a GET call to coupon/unUsedCount with no request object, parsed into
 * CouponUnUsedCountBean; HomeAssetTask extends it to fill the personal home's coupon tile.
 */
package com.selroza.stock.personal.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.CouponUnUsedCountBean;

/**
 * How many usable coupons the user holds.
 */
public class PersonalAssetTask extends ApiRequest<CouponUnUsedCountBean> {

    public PersonalAssetTask(Context context) {
        // false fills the isShowProgress slot, so no progress is shown.
        super(context, false);
    }

    @Override
    public Class<CouponUnUsedCountBean> getParserClass() {
        return CouponUnUsedCountBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "coupon/unUsedCount";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * Returns execCancel's answer to the caller.
     */
    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
