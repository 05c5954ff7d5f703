/*
 * Holds one subscription record as strings: names and dates for the trade, the declaration and the
 * confirmation, stock and security codes, status, quantities, prices and payment date. Setters
 * store values as given. Several getters replace an empty value with a default and write it back
 * into the field, so a read can change the object's state. The price getters pass the stored text
 * through NumberUtils.formatPrice. getMatchTotalPrice combines the matched price and matched
 * quantity getters, so their defaults decide the total when either value is missing.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.io.Serializable;

/**
 * Summary: 申购记录实体
 */

public class BuyNewRecordItemBean implements Serializable {

    private String trdDate;
    private String applyName;
    /** applySnName : 申购申报名称 */
    private String applySnName;
    /** applyOkName : 申购确认名称 */
    private String applyOkName;
    /** assignSnDate : 申购申报日期 */
    private String assignSnDate;
    /** assignDate : 申购确认日期 */
    private String assignDate;
    private String stockCode;
    private String secuCode;
    private String secuName;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getSecuCode() {
        // When StringUtils.isEmpty reports the code empty, it is replaced by "" and the
        // replacement stays in the field; stockCode gets no such default.
        if (StringUtils.isEmpty(secuCode)) {
            secuCode = "";
        }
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

    /** 申购状态 */
    private String applyStockStatus;
    /** matchedQty : 申购确认数量 */
    private String matchedQty;
    /** applyQty : 申购申报数量 */
    private String applyQty;
    /** 委托价格 */
    private String orderPrice;
    /** matchedPrice 成交价格 */
    private String matchedPrice;
    /** paymentDate 缴款日期 */
    private String paymentDate;

    public String getApplyStockStatus() {
        return applyStockStatus;
    }

    public void setApplyStockStatus(String applyStockStatus) {
        this.applyStockStatus = applyStockStatus;
    }

    public String getMatchedQty() {
        // An empty quantity becomes "0" and is kept, so getMatchTotalPrice multiplies by a zero
        // quantity instead of parsing empty text.
        if (StringUtils.isEmpty(matchedQty)) {
            matchedQty = "0";
        }
        return matchedQty;
    }

    public void setMatchedQty(String matchedQty) {
        this.matchedQty = matchedQty;
    }

    public String getApplyQty() {
        return applyQty;
    }

    public void setApplyQty(String applyQty) {
        this.applyQty = applyQty;
    }

    public String getAssignSnDate() {
        return assignSnDate;
    }

    public void setAssignSnDate(String assignSnDate) {
        this.assignSnDate = assignSnDate;
    }

    public String getTrdDate() {
        return trdDate;
    }

    public void setTrdDate(String trdDate) {
        this.trdDate = trdDate;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public void setAssignDate(String assignDate) {
        this.assignDate = assignDate;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplySnName() {
        return applySnName;
    }

    public void setApplySnName(String applySnName) {
        this.applySnName = applySnName;
    }

    public String getApplyOkName() {
        return applyOkName;
    }

    public void setApplyOkName(String applyOkName) {
        this.applyOkName = applyOkName;
    }

    public String getMatchedPrice() {
        // An empty price is stored as "0"; the field keeps the unformatted text, and only the
        // returned value goes through formatPrice.
        if (StringUtils.isEmpty(matchedPrice)) {
            matchedPrice = "0";
        }
        return NumberUtils.formatPrice(matchedPrice);
    }

    public void setMatchedPrice(String matchedPrice) {
        this.matchedPrice = matchedPrice;
    }

    /**
     * There is no empty default here, unlike getMatchedPrice, so the stored value reaches
     * formatPrice as it is.
     */
    public String getOrderPrice() {
        return NumberUtils.formatPrice(orderPrice);
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    /** 成交总额：成交价格 × 申购确认数量 */
    public String getMatchTotalPrice() {
        // The already formatted price is parsed back to a number, so any rounding formatPrice
        // applies is carried into the product; with the "0" quantity default, a record with no
        // matched quantity gives a product of zero.
        return NumberUtils.formatAmount(NumberUtils.parsePrice(getMatchedPrice()) * NumberUtils.parseQuantity(getMatchedQty()));
    }

    public String getPaymentDate() {
        // An empty payment date is replaced by "" and kept in the field.
        if (StringUtils.isEmpty(paymentDate)) {
            paymentDate = "";
        }
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }
}
