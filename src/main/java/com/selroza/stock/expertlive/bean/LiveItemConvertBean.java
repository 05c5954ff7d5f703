/*
 * Describes one position-change item in the live feed: a trade time text, an id, a reason text and
 * a nullable list of Stock rows.
 */
package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * Function :调仓混排类，调仓、话题。。。。。。占用
 */
public class LiveItemConvertBean {

    /**
     * tradeTime : 开盘前5分钟
     * id : 2406925661675198514-c4df0fee6d5b46fc
     * reason : 不给力，原理
     * stocks : [{"stockName":"英力特","price":"12.90","stockCode":"sh000004","proportionTo":"10.00","proportionFrom":"5.00"},{"stockName":"大智慧","price":"11.45","stockCode":"sh000005","proportionTo":"10","proportionFrom":"0.10"}]
     */

    public String tradeTime;
    public String id;
    public String reason;
    @Nullable
    public ArrayList<Stock> stocks;

    /**
     * Each row keeps the price and the from/to proportions as decimal Strings. For example, the
     * first sample stock moves from 5.00 to 10.00, so any comparison needs parsing first.
     */
    public static class Stock {
        /**
         * stockName : 英力特
         * price : 12.90
         * stockCode : sh000004
         * proportionTo : 10.00
         * proportionFrom : 5.00
         */

        public String stockName;
        public String price;
        public String stockCode;
        public String proportionTo;
        public String proportionFrom;
    }
}
