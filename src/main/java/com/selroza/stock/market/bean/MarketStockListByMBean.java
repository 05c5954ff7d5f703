/*
 * Serializable list of stock rows that does not extend BaseBean. Each DataBean holds paired string
 * fields such as current and currentStr, change and changeStr, and changeRange and changeRangeStr,
 * plus a market-cap display string, turnover rate and identity codes.
 */
package com.selroza.stock.market.bean;

import java.io.Serializable;
import java.util.List;

public  class MarketStockListByMBean implements Serializable{

    public List<DataBean> data;


    /**
     * Non-static inner class, so each row keeps a reference to its enclosing list. Both classes
     * are Serializable, and serializing a row requires that.
     */
    public  class DataBean implements Serializable {
        public String changeStr;
        public String currentStr;
        public String marketCaptilizationShow;
        public String turnoverRate;
        public String change;
        public String name;
        public String code;
        public String changeRange;
        public String current;
        public String changeRangeStr;
        public String uniqueCode;
    }
}
