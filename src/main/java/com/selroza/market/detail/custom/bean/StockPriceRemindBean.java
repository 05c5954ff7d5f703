/*
 * Carries one price-alert record for a stock inside a BaseBean response. The record holds an id,
 * the stock code, range, high and low alert values kept as strings, and four int flags that this
 * class passes through unchanged. The three string getters turn missing values into an empty
 * string and write that back into the field, so a later direct field read sees the same value. All
 * other accessors are plain reads and writes.
 */
package com.selroza.market.detail.custom.bean;

import android.text.TextUtils;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StockPriceRemindBean extends BaseBean {

    public DataBean data;


    /**
     * An inner, non-static class, so every instance belongs to an enclosing StockPriceRemindBean.
     */
    public class DataBean {
        public ChangeQuickRedirect changeQuickRedirect;
        public int id;
        public String stockCode;//股票代码
        public String range;//综合提醒区间
        public String high;//高价提醒
        public String low;//低价提醒
        public int disableRange;//综合区间提醒是否禁用
        public int disableAll;//综合提醒是否禁用
        public int disableHigh;//高价提醒是否禁用
        public int disableLow;//低价提醒是否禁用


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

        public String getRange() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3679, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3679, new Class[0], String.class);
            }
            // Null, empty and the text "null" in any letter case, such as "NULL", all become "",
            // while a value such as "10-12" is returned untouched. The getter therefore changes
            // state, and setRange(null) followed by getRange() yields "".
            if (TextUtils.isEmpty(range) || range.equalsIgnoreCase("null")) {
                range = "";
            }
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public String getHigh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3680, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3680, new Class[0], String.class);
            }
            // Same rule as getRange: "Null" becomes "" and is stored back into high.
            if (TextUtils.isEmpty(high) || high.equalsIgnoreCase("null")) {
                high = "";
            }
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public String getLow() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3681, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3681, new Class[0], String.class);
            }
            // Same normalisation for low, so callers can test for "" instead of null.
            if (TextUtils.isEmpty(low) || low.equalsIgnoreCase("null")) {
                low = "";
            }
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }

        /**
         * The disable flags are returned exactly as set, with no check of their values.
         */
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

        public int getDisableHigh() {
            return disableHigh;
        }

        public void setDisableHigh(int disableHigh) {
            this.disableHigh = disableHigh;
        }

        public int getDisableLow() {
            return disableLow;
        }

        public void setDisableLow(int disableLow) {
            this.disableLow = disableLow;
        }
    }
}
