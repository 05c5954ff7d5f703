/*
 * Models a ranked stock list: the data field holds a DataBean whose result list carries Item rows
 * with raw and display-text price figures.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class USMarketStockChangeTopListBean extends BaseBean {

    public DataBean data;

    /**
     * Wraps the list in an object, with no paging values.
     */
    public static class DataBean {
        public List<Item> result;

    }

    /**
     * Unlike the ETF items, it has no securityType, market cap or ETF level fields; each figure
     * pairs a raw string with its display text.
     */
    public static class Item {
        public String id;
        public String name;
        public String code;
        public String current;
        public String currentStr;
        public String exchCode;
        public String uniqueCode;
        public String market;
        public String state;
        public String stateStr;
        public String change;
        public String changeStr;
        public String changeRange;
        public String changeRangeStr;

    }
}
