/*
 * Represents one row of a stock ranking, all read and written through plain accessors. It holds
 * identity strings (name, code, exchCode, uniqueCode), display strings for price, current and
 * changeRange, and a numeric sortedData value.
 */
package com.selroza.stock.template.bean;

public class ElementRankingItemBean {

    /**
     * 股票名称
     */
    private String name;

    /**
     * 股票代码
     */
    private String code;

    /**
     * 股票市场
     */
    private String exchCode;

    /**
     * This is the only numeric field. As a primitive double it defaults to 0.0 rather than null,
     * so a row that was never set reads the same as one whose value really is zero.
     */
    private double sortedData;

    /**
     * price and current are separate strings and neither is derived from the other here, so
     * setting one leaves the other untouched.
     */
    private String price;

    /**
     * 涨跌幅
     */
    private String changeRange;

    /**
     * 股票的最新价
     */
    private String current;

    /**
     * 股票的唯一标示
     */
    private String uniqueCode;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public double getSortedData() {
        return sortedData;
    }

    public void setSortedData(double sortedData) {
        this.sortedData = sortedData;
    }

    public String getExchCode() {
        return exchCode;
    }

    public void setExchCode(String exchCode) {
        this.exchCode = exchCode;
    }

    public String getChangeRange() {
        return changeRange;
    }

    public void setChangeRange(String changeRange) {
        this.changeRange = changeRange;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

}
