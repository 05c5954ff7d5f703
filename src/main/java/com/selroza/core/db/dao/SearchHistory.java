/*
 * Plain entity for the SEARCH_HISTORY table with twelve fields, all boxed or String, so any of
 * them may be null. It is built with no arguments, with only an id, or with every field in
 * constructor order, and is read and changed through getters and setters. changeQuickRedirect is
 * declared, but no method here consults it.
 */
package com.selroza.core.db.dao;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Entity mapped to table "SEARCH_HISTORY".
 */
public class SearchHistory {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Boxed, so a row with no key yet can hold null here instead of 0.
     */
    private Long id;
    private String market;
    private String code;
    private String vcode;
    private String appStockType;
    private String name;
    private Long time;
    private Boolean isETF;
    private String limit;
    private String tradeType;
    private String enName;
    private Boolean isAtt;

    public SearchHistory() {
    }

    /**
     * Every field except id stays null.
     */
    public SearchHistory(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in declaration order, from id through isAtt, so a caller must pass
     * them in exactly that order.
     */
    public SearchHistory(Long id, String market, String code, String vcode, String appStockType, String name, Long time, Boolean isETF, String limit, String tradeType, String enName, Boolean isAtt) {
        this.id = id;
        this.market = market;
        this.code = code;
        this.vcode = vcode;
        this.appStockType = appStockType;
        this.name = name;
        this.time = time;
        this.isETF = isETF;
        this.limit = limit;
        this.tradeType = tradeType;
        this.enName = enName;
        this.isAtt = isAtt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getAppStockType() {
        return appStockType;
    }

    public void setAppStockType(String appStockType) {
        this.appStockType = appStockType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * May return null; unboxing it straight into a boolean would throw NullPointerException.
     */
    public Boolean getIsETF() {
        return isETF;
    }

    public void setIsETF(Boolean isETF) {
        this.isETF = isETF;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    /**
     * Like getIsETF, this can be null, so callers must check before unboxing.
     */
    public Boolean getIsAtt() {
        return isAtt;
    }

    public void setIsAtt(Boolean isAtt) {
        this.isAtt = isAtt;
    }

}
