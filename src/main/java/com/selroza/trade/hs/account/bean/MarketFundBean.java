/*
 * Holds one page of a fund list response: paging counters (size, number, count) and that page's
 * stocks, each with name, code, and price and change values kept as strings.
 */
package com.selroza.trade.hs.account.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 功能：场内基金列表实体类
 */
public class MarketFundBean extends BaseBean {

    public DataBean data;

    public class DataBean {
        public int pageSize;
        public int pageNo;
        public int pageCount;
        public List<Stock> stocks;

        public class Stock {
            public String name;
            public String code;
            public String price;
            public String changeRange;
            public String changeRangeStr;
        }
    }
}
