/*
 * Holds one stock alert setting with string thresholds high, low and range, an int disable flag
 * for each of them and disableAll, plus id, stockCode and pin. The getters for the three
 * thresholds turn a null, empty or "null" value into an empty string, so callers never see null or
 * the literal null text from them. Direct field reads skip that step and can still see null.
 */
package com.selroza.stock.selfselect.bean;

import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 股票推送状态
 *
 */

public class StockPriceRemindBean extends BaseBean {

    public DataBean data;

    public StockPriceRemindBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public class DataBean {
        public int id;
        public String stockCode;
        public String pin;
        public String high;
        /**
         * Stored as an int rather than a boolean; this class gives no meaning to particular
         * values.
         */
        public int disableHigh;
        public String low;
        public int disableLow;
        public String range;
        public int disableRange;
        public int disableAll;

        public DataBean() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public int getDisableHigh() {
            return disableHigh;
        }

        public void setDisableHigh(int disableHigh) {
            this.disableHigh = disableHigh;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public int getDisableLow() {
            return disableLow;
        }

        public void setDisableLow(int disableLow) {
            this.disableLow = disableLow;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public int getDisableRange() {
            return disableRange;
        }

        public void setDisableRange(int disableRange) {
            this.disableRange = disableRange;
        }

        public int getDisableAll() {
            return disableAll;
        }

        public void setDisableAll(int disableAll) {
            this.disableAll = disableAll;
        }
        //空值或字符串“null”统一按空串返回

        public String getHigh() {
            // Example: high = "NULL" matches equalsIgnoreCase, so the field is set to "" and "" is
            // returned; high = null is caught by TextUtils.isEmpty first, so equalsIgnoreCase is
            // never called on null.
            if (TextUtils.isEmpty(high) || high.equalsIgnoreCase("null")) {
                // Writes back to the field, so after one call a later direct read of high also
                // sees "".
                high = "";
            }
            return high;
        }

        public String getLow() {
            // Same check as getHigh: "Null" or null becomes "", and any other text such as "10.5"
            // is returned unchanged.
            if (TextUtils.isEmpty(low) || low.equalsIgnoreCase("null")) {
                low = "";
            }
            return low;
        }

        public String getRange() {
            // Also overwrites the field, so the getter changes the bean's state the first time it
            // finds an empty or "null" value.
            if (TextUtils.isEmpty(range) || range.equalsIgnoreCase("null")) {
                range = "";
            }
            return range;
        }
    }
}
