package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 重仓股票: the stocks of the experts' index package, each with the share of its experts holding it
 * (a fraction) and its latest quote.
 */
public class HeavyStockBean extends BaseBean {
    public Data data;

    public static class Data {
        public List<Stocks> stocks;

        public static class Stocks {
            public String stockCode;
            public String stockName;
            public String percent;
            public Current current;

            public static class Current {
                public String current;
                /** 涨跌幅 in percent units: 1.23 is +1.23%. */
                public String change1Range;
            }
        }
    }
}
