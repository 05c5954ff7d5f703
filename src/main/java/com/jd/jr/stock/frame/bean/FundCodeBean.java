package com.jd.jr.stock.frame.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/** Answer of the fund id lookup: data is the fund code found ("" when none). */
public class FundCodeBean extends BaseBean {
    public String data;
}
