package com.jd.jr.stock.frame.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/** Answer of the fund id lookup: data is the item id found ("" when none). */
public class FundIdBean extends BaseBean {
    public String data;
}
