package com.selroza.trade.hs.buysell.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * The order form's data for one stock: quote, price limits, what can be bought or sold.
 */
public class TradeQueryStockBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String secuCode;
        public String secuName;
        public String current;
        public String changeRange;
        public String goupv;
        public String pr;
        public String priceCeiling;
        public String priceFloor;
        public String available;
        public String maxBuyNum;
        public String shareAvl;
        public int tradeType;
        public String stockType;
        public String allCost;
        public boolean isClearing;
        public String clearingTime;
        public boolean isIPOFisrt;
        public boolean isKcb;
        /** The five price levels, best first. */
        public List<String> sellPrices, sellVolumes, buyPrices, buyVolumes;
    }
}
