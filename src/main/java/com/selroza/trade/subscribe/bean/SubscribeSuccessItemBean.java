/*
 * Holds one successful inquiry record as strings: declared and confirmed quantities, status,
 * confirmation date, security code and name, and stock code. Every accessor is a plain get or set,
 * with none of the empty-value defaults BuyNewRecordItemBean applies to its fields of the same
 * names.
 */
package com.selroza.trade.subscribe.bean;

import java.io.Serializable;

/**
 * Summary: 查询成功的实体
 */

public class SubscribeSuccessItemBean implements Serializable {
    /**
     * applyQty : 申购申报数量
     * applyStockStatus : 申购状态
     * assignDate : 申购确认日期
     * matchedQty : 申购确认 中签数量
     * secuCode : 证券代码
     * secuName : 股票名称
     * stockCode 股票代码
     */
    private String applyQty;
    private String applyStockStatus;
    private String assignDate;
    private String matchedQty;
    private String secuCode;
    private String secuName;
    private String stockCode;

    public String getApplyQty() {
        return applyQty;
    }

    public void setApplyQty(String applyQty) {
        this.applyQty = applyQty;
    }

    public String getApplyStockStatus() {
        return applyStockStatus;
    }

    public void setApplyStockStatus(String applyStockStatus) {
        this.applyStockStatus = applyStockStatus;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public void setAssignDate(String assignDate) {
        this.assignDate = assignDate;
    }

    /**
     * Returns null for an unset quantity rather than "0", so code moving from BuyNewRecordItemBean
     * must not count on a numeric default.
     */
    public String getMatchedQty() {
        return matchedQty;
    }

    public void setMatchedQty(String matchedQty) {
        this.matchedQty = matchedQty;
    }

    /**
     * secuCode and stockCode are separate fields; neither gets the "" default that
     * BuyNewRecordItemBean gives secuCode.
     */
    public String getSecuCode() {
        return secuCode;
    }

    public void setSecuCode(String secuCode) {
        this.secuCode = secuCode;
    }

    public String getSecuName() {
        return secuName;
    }

    public void setSecuName(String secuName) {
        this.secuName = secuName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
}
