package com.jd.jr.stock.market.detail.custom.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * The experts who traded a stock (the envelope carries the server time the trade times are shown against).
 */
public class RelateNrBean extends BaseBean {
    public List<DetailNrBean> data;
}
