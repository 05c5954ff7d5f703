/*
 * Response wrapper carrying subscription quota data: code, name, quota, price, market and a
 * required quantity. The getters for code, name, quota, price and quantity replace an empty or
 * zero value with a fixed literal and store it back, so once read, the object holds those
 * defaults. The market getter alone returns its value exactly as stored.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.StringUtils;

/**
 * Summary: 资金实体
 */

public class SubscribeLimitBean extends BaseBean {

    public DataBean data;

    public class DataBean {
        /**
         * stockLimit : 申购额度
         * code : 股票代码
         * name : 股票名称
         * price : 价格
         */
        private String code;
        private String name;
        private String stockLimit;
        private String price;

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }
        /**
         * 市场
         */
        private String market;
        /**
         * 申购需要数量，为 0 时取 1000
         */
        private int mNum;

        public int getmNum() {
            // Zero is also the default of an unset int field, so a missing count and an explicit 0
            // both read as 1000, and the field is overwritten.
            if (mNum == 0) {
                mNum = 1000;
            }
            return mNum;
        }

        public void setmNum(int mNum) {
            this.mNum = mNum;
        }

        public String getStockLimit() {
            // An empty quota reads as "10000"; as in the name, code and price getters below, the
            // literal replaces the field's value.
            if (StringUtils.isEmpty(stockLimit)) {
                stockLimit = "10000";
            }
            return stockLimit;
        }

        public void setStockLimit(String stockLimit) {
            this.stockLimit = stockLimit;
        }

        public String getName() {
            if (StringUtils.isEmpty(name)) {
                name = "重庆建工";
            }
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            if (StringUtils.isEmpty(code)) {
                code = "002793";
            }
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPrice() {
            if (StringUtils.isEmpty(price)) {
                price = "11.97";
            }
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
