package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * A connect stock's recent trading days (StockTradeDataActivity): buy and sell trades and the
 * day's turnover, as display strings.
 */
public class StockTradeDataBean extends BaseBean {

    public Data data;

    public static class Data {
        public List<ListBean> result;

        public static class ListBean {
            public String date;
            public String buyTrades;
            public String sellTrades;
            public String turnOver;
        }
    }
}
