/*
 * Response wrapper for trade-by-trade detail. Each DataBean has a long trade time, a display time,
 * a price, a share count and buy/sell markers.
 */
package com.selroza.stock.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class TradeDetailKBean extends BaseBean {


    public List<DataBean> data;

    public class DataBean {
        public long tradeTime;
        public String buySellFlag;
        public String tardeTimeShow;
        public String current;
        public String currentShareTrade;
        public String buySell;
    }
}
