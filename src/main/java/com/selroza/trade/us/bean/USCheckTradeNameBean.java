package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Answer to checking the US trade user name before a password reset: data is true when no such
 * user exists.
 */
public class USCheckTradeNameBean extends BaseBean {
    public boolean data;
}
