package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The commission of the order being entered (data, an amount).
 */
public class USTradeBSCommissionBean extends BaseBean {
    public String data;
}
