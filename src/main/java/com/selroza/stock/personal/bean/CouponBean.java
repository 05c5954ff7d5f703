/*
 * Coupon response bean whose data field is itself a CouponBean. The used, unused and expired lists
 * can therefore sit on the outer object or on the nested one, and all of them may be null.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class CouponBean extends BaseBean {
    @Nullable
    public CouponBean data;
    @Nullable
    public List<DataBean> usedList;
    @Nullable
    public List<DataBean> unusedList;
    @Nullable
    public List<DataBean> expireList;

    /**
     * A non-static inner class, so each entry is tied to an enclosing CouponBean instance.
     */
    public class DataBean {
        public double couponProfit;
        /**
         * Money is a double; its unit is kept separately as text.
         */
        public String moneyUnit;//单位
        public String typeName;//卡券名字
        public String platformName;
        public String useCondition;//使用条件
        public String wordColor;//卡劵颜色
        public String backgroundPhoto;//背景图
        public String endTimeDescription;//描述
    }
}
