package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * The fee coupons the user may use on a US order.
 */
public class GetCouponBean extends BaseBean {
    public List<Coupon> data;

    public static class Coupon {
        public String idCode;
        public String typeName;
        public String moneyUnit;
        public String couponProfit;
        public String comment;
    }
}
