/*
 * Models one page of filtered ETF results. The data field holds a DateBean with the paging values
 * and a result list of Item rows. Every value is kept as a String, numbers included.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class USFilterEtfBean extends BaseBean {
    public DateBean data ;
    /**
     * Paging values come as text, so callers parse them before comparing or computing with them.
     */
    public static class DateBean {
        public String lastPage;
        public String previousPage;
        public String firstPage;
        public String nextPage;
        public String pageNo;
        public String pageSize;
        public String pageCount;
        /**
         * Rows for this page only; the paging fields in the same object tell where it sits.
         */
        public List<Item> result;
    }
    /**
     * Several figures come in pairs, such as current and currentStr, or change and changeStr: one
     * field holds the raw value and the other its display text.
     */
    public static class Item {
        public String id;
        public String name;
        public String code;
        public String current;
        public String currentStr;
        public String securityType;
        public String exchCode;
        public String uniqueCode;
        public String market;
        public String state;
        public String stateStr;
        public String change;
        public String changeStr;
        public String marketCaptilization;
        public String changeRange;
        public String changeRangeStr;
        public String pinyin;
        public String eTFlevel ;
        public String eTFLevelName;
    }
}
