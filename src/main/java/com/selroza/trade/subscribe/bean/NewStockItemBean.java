/*
 * Holds one new issue as plain strings plus a flag: codes and name, issue price, issue P/E,
 * subscription and listing dates, current price, change figures, limit-up days and valuation
 * premium. Every getter except getLimitCn returns the stored value untouched, with no parsing,
 * formatting or empty default, so callers must handle null or non-numeric text themselves.
 * getLimitCn is the only accessor that alters state: on the first empty read it writes its default
 * into the field. Setters store whatever they receive.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.utils.StringUtils;

import java.io.Serializable;

/**
 * Summary: 去交易 - 新股申购列表
 */

public class NewStockItemBean implements Serializable {

    /**
     * ipoPurchaseCode : 申购代码
     * ipoCashratio : 中签率
     * ipoListDate : 上市日期
     * ipoPrice : 发行价
     * ipoPreDilutedpe: 发行市盈率
     * code : 股票代码
     * name : 股票名称
     * ipoSubDate : 申购日期
     * isToday: 当天可申购为true
     */
    private String code;
    private String name;
    private String ipoPurchaseCode;
    /**
     * 发行价  ipoPrice
     * 最新价格  currPrice
     * 区间涨跌   changeRange
     * 合计涨跌 changeRangeTotal
     * 涨停日/天数 limitUpDays
     * 估值溢价率 evIncrease
     */
    private String ipoPrice;
    private String ipoPreDilutedpe;
    private String ipoSubDate;
    /**
     * 申购日期当天为true，不是当天为false
     */
    private boolean isToday;
    private String ipoCashratio;
    private String ipoListDate;
    /**
     * The fields from currPrice to evIncrease are described in the block above ipoPrice; like the
     * rest they are kept as received text, so the price getters here skip the formatPrice step
     * that BuyNewRecordItemBean applies.
     */
    private String currPrice;
    private String changeRange;
    private String changeRangeTotal;
    private String limitUpDays;
    private String evIncrease;
    /** 限售类，为空时取 "1" */
    private String limitCn;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpoPurchaseCode() {
        return ipoPurchaseCode;
    }

    public void setIpoPurchaseCode(String ipoPurchaseCode) {
        this.ipoPurchaseCode = ipoPurchaseCode;
    }

    public String getIpoPrice() {
        return ipoPrice;
    }

    public void setIpoPrice(String ipoPrice) {
        this.ipoPrice = ipoPrice;
    }

    public String getIpoPreDilutedpe() {
        return ipoPreDilutedpe;
    }

    public void setIpoPreDilutedpe(String ipoPreDilutedpe) {
        this.ipoPreDilutedpe = ipoPreDilutedpe;
    }

    public String getIpoSubDate() {
        return ipoSubDate;
    }

    public void setIpoSubDate(String ipoSubDate) {
        this.ipoSubDate = ipoSubDate;
    }

    /**
     * Returns false when setIsToday was never called, since that is the default of a boolean
     * field.
     */
    public boolean isToday() {
        return isToday;
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    public String getIpoCashratio() {
        return ipoCashratio;
    }

    public void setIpoCashratio(String ipoCashratio) {
        this.ipoCashratio = ipoCashratio;
    }

    public String getIpoListDate() {
        return ipoListDate;
    }

    public void setIpoListDate(String ipoListDate) {
        this.ipoListDate = ipoListDate;
    }

    public String getCurrPrice() {
        return currPrice;
    }

    public void setCurrPrice(String currPrice) {
        this.currPrice = currPrice;
    }

    public String getChangeRange() {
        return changeRange;
    }

    public void setChangeRange(String changeRange) {
        this.changeRange = changeRange;
    }

    public String getChangeRangeTotal() {
        return changeRangeTotal;
    }

    public void setChangeRangeTotal(String changeRangeTotal) {
        this.changeRangeTotal = changeRangeTotal;
    }

    public String getLimitUpDays() {
        return limitUpDays;
    }

    public void setLimitUpDays(String limitUpDays) {
        this.limitUpDays = limitUpDays;
    }

    public String getEvIncrease() {
        return evIncrease;
    }

    public void setEvIncrease(String evIncrease) {
        this.evIncrease = evIncrease;
    }

    public String getLimitCn() {
        // The "1" default is written back, so the field holds "1" after the first empty read, and
        // any later serialization of the object carries it.
        if (StringUtils.isEmpty(limitCn)) {
            limitCn = "1";
        }
        return limitCn;
    }

    public void setLimitCn(String limitCn) {
        this.limitCn = limitCn;
    }
}
