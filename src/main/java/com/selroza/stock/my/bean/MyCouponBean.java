/*
 * Models the my-coupons response: a nullable list of Coupon entries. Each entry holds a coupon's
 * name, type, discount value, validity, usage conditions and a jump URL, all as strings.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * @Description:我的优惠券
 */

public class MyCouponBean extends BaseBean {
    @Nullable
    public List<Coupon> data;

    public class Coupon {
        //优惠券名_
        public String name;
        //优惠券类型_
        public String type;
        //优惠类型_
        public String category;
        //优惠值_
        public String value;
        //时间状态
        public String timeStatus;
        //有效期止_
        public String endTime;
        //无效 (参与标的）
        public String targetsDesc;
        //使用条件_
        public String valueEx;
        //优惠券信息
        public String couponNum;
        //无效：优惠券名称_
        public String valueDesc;
        /**
         * Jump target for the coupon, kept as text like the other Coupon fields.
         */
        public String jumpUrl;
    }
}
