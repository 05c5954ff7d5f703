/*
 * BaseBean response whose data is one MarketRankListDataBean.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class MarketRankListBean extends BaseBean {

    public MarketRankListDataBean data;
}
