/*
 * One past trade of a package, with its direction, its before and after proportions, a price and a
 * date string. As a SuspensionItem it supplies a header tag only when tradeDate is set.
 */
package com.selroza.stock.find.bean;

import com.jd.jr.stock.core.view.suspension.SuspensionItem;

import java.util.Calendar;

/**
 * 用于保存截至现在为止的历史调仓数据
 */

public class HistoryTradeBean implements SuspensionItem {
    /**
     * 操作类别，0清仓，1新仓，2加仓，3减仓，4调仓
     */
    public int direction;
    /**
     * 建仓前比例。新仓为0
     */
    public double proportionBefore;
    /**
     * 建仓后比例
     */
    public double proportionAfter;
    /**
     * 成交价格
     */
    public double price;
    /**
     * 委托执行时间,UTC时间
     */
    public String tradeDate;
    /**
     * 对象代码code
     */
    public String code;
    /**
     * 对象类别
     */
    public String stockType;
    /**
     * 对象名称
     */
    public String name;
    /**
     * 组合简称
     */
    public String packageName;
    /**
     * 组合id
     */
    public String packageId;

    @Override
    public boolean isShowSuspension() {
        // A null tradeDate turns off the header, which also keeps getSuspensionTag from reading
        // it.
        return tradeDate != null;
    }

    /**
     * 悬浮索引逻辑，显示历史调仓的日期，且和当前年相同的则不显示年，格式为：04-14
     */
    @Override
    public String getSuspensionTag() {
        String tradeTag = "";
        if (isShowSuspension()) {
            int curYear = Calendar.getInstance().get(Calendar.YEAR);
            // Expects tradeDate to start with a four-digit year at indices 0 to 3 and to contain a
            // space after the date. The year is compared as text with the current calendar year.
            if (tradeDate.substring(0, 4).equals(curYear + "")) {
                // Starting at index 5 skips the year and its separator, so "YYYY-MM-DD hh:mm"
                // gives "MM-DD". Dates from other years keep "YYYY-MM-DD".
                tradeTag = tradeDate.substring(5, tradeDate.indexOf(" ")).trim();
            } else {
                tradeTag = tradeDate.substring(0, tradeDate.indexOf(" ")).trim();
            }
        }
        return tradeTag;
    }
}
