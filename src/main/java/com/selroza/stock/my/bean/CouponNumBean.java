/*
 * Holds a coupon-count response: a nullable data object whose unused, used and expired counts are
 * all strings.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * @Description:优惠券数量
 */

public class CouponNumBean extends BaseBean {
    @Nullable
    public Num data;

    public class Num {
        //未使用
        public String notUsed;
        //已使用
        public String used;
        //已过期
        public String expired;
    }
}
