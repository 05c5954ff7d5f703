/*
 * Response body of a stock lookup made while changing holdings; every price, limit, change and
 * maximum buy or sell quantity arrives as a String.
 */
package com.selroza.trade.expert.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 描述: 组合操作查询股票请求结果
 */
public class ChangeHoldingQueryStockBean extends BaseBean {

    public Data data;

    public static class Data{
        public String balance;
        public String priceCeiling;
        public String priceFloor;
        public String stockName;
        public String secuCode;
        public String maxSell;
        public String maxBuy;
        public String current;
        public String change;
        public String changeRange;
    }
}
