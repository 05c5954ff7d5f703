package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The coupon the order may use (the answer's data): its id, type, unit, value and note.
 */
public class GetCouponBean extends BaseBean {
    public GetCouponBean data;
    public String idCode;
    public String typeName;
    public String moneyUnit;
    public String couponProfit;
    public String comment;
}
