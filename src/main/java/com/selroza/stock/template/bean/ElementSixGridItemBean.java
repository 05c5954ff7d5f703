/*
 * Holds one entry for the six-grid widget as strings behind getter/setter pairs. These cover the
 * entry's own name, code, exchange, market, price and change figures, plus the name, change and
 * price of its leading stock. No field is parsed, so numeric-looking values such as changeRange,
 * upMoney and current keep whatever sign, percent sign or formatting the caller supplied.
 */
package com.selroza.stock.template.bean;

/**
 * 六宫格部件 数据子项
 */
public class ElementSixGridItemBean {

    /**
     * 涨跌幅
     */
    private String changeRange;

    /**
     * 股票代码
     */
    private String code;

    /**
     * 股票名称
     */
    private String name;

    /**
     * 领涨股名称
     */
    private String topStock;

    /**
     * 领涨股涨跌幅
     */
    private String topStockChg;

    /**
     * 领涨股股价
     */
    private String topStockCurr;

    /**
     * 交易所代码
     */
    private String exchCode;

    /**
     * 价格
     */
    private String current;

    /**
     * 板块标示名称
     */
    private String etfAlias;

    /**
     * 市场
     */
    private String market;

    /**
     * upLevel is a String like the rest, with no logic beyond get and set. It is not tied to
     * changeRange or upMoney anywhere in this class.
     */
    private String upLevel;

    /**
     * 涨跌额
     */
    private String upMoney;

    /**
     * 唯一code
     */
    private String uniqueCode;

    public String getChangeRange() {
        return changeRange;
    }

    public void setChangeRange(String changeRange) {
        this.changeRange = changeRange;
    }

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

    /**
     * The three topStock fields are independent of the entry's own changeRange and current, and
     * nothing here keeps the two sets consistent.
     */
    public String getTopStock() {
        return topStock;
    }

    public void setTopStock(String topStock) {
        this.topStock = topStock;
    }

    public String getTopStockChg() {
        return topStockChg;
    }

    public void setTopStockChg(String topStockChg) {
        this.topStockChg = topStockChg;
    }

    public String getTopStockCurr() {
        return topStockCurr;
    }

    public void setTopStockCurr(String topStockCurr) {
        this.topStockCurr = topStockCurr;
    }

    /**
     * uniqueCode is stored on its own and is not derived from code or exchCode, so changing either
     * of those leaves it as it was.
     */
    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getExchCode() {
        return exchCode;
    }

    public void setExchCode(String exchCode) {
        this.exchCode = exchCode;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getEtfAlias() {
        return etfAlias;
    }

    public void setEtfAlias(String etfAlias) {
        this.etfAlias = etfAlias;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getUpLevel() {
        return upLevel;
    }

    public void setUpLevel(String upLevel) {
        this.upLevel = upLevel;
    }

    public String getUpMoney() {
        return upMoney;
    }

    public void setUpMoney(String upMoney) {
        this.upMoney = upMoney;
    }
}
