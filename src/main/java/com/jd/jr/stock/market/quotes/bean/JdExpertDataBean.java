package com.jd.jr.stock.market.quotes.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Answer of the fund experts list.
 */
public class JdExpertDataBean extends BaseBean {
    public List<JdExpertInfo> data;
}
