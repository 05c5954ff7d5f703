package com.selroza.stock.market.bean;

import com.selroza.frame.http.bean.BaseBean;

public class MarketRankListBean extends BaseBean {

    public MarketRankListDataBean data;
}
