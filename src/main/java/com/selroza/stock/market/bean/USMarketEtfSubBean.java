/*
 * Models a list of ETF quotes. The data field holds a DateBean whose result list carries Item
 * rows, with raw and display-text forms of the price figures, all kept as Strings.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class USMarketEtfSubBean extends BaseBean {

    public DateBean data ;
    /**
     * Has no paging fields, so the result list is the whole payload.
     */
    public static class DateBean {
        public List<Item> result ;
    }

    /**
     * Same fields as the filtered ETF item except pinyin; values such as change and changeStr pair
     * a raw string with its display text.
     */
    public static class Item {
        public String id ;
        public String name ;
        public String code ;
        public String current ;
        public String currentStr ;
        public String securityType ;
        public String exchCode ;
        public String uniqueCode ;
        public String market ;
        public String state ;
        public String stateStr ;
        public String change ;
        public String changeStr ;
        public String marketCaptilization ;
        public String changeRange ;
        public String changeRangeStr ;
        public String eTFlevel ;
        public String eTFLevelName ;
    }
}
