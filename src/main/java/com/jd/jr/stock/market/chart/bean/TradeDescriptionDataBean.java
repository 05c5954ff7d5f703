package com.jd.jr.stock.market.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The answer of the fund trade description request.
 */
public class TradeDescriptionDataBean extends BaseBean {
    public TradeDescriptionBean data;
}
