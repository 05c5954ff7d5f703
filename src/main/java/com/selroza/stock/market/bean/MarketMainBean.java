/*
 * BaseBean response whose data lists DataEntity rows. Each row gives a code, name, change range
 * and unique code, plus its top stock's name, current price and change, all as strings.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class MarketMainBean extends BaseBean {

    public List<DataEntity> data;

    /**
     * Static nested, so rows exist without a MarketMainBean instance, which lets
     * MarketOrderedListBean reuse this type.
     */
    public static class DataEntity {

        public String code;
        public String name;
        public String changeRange;
        public String uniqueCode;
        public String topStock;
        public String topStockCurr;
        public String topStockChg;
    }
}
