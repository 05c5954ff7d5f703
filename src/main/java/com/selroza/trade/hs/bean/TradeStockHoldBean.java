/*
 * A plain field holder with no logic; every value, prices and quantities too, is a String, so its
 * users parse numbers themselves.
 */
package com.selroza.trade.hs.bean;

/**
 * One holding of a trade account.
 */
public class TradeStockHoldBean {
    public String secuCode;
    public String secuName;
    public String market;
    public String stockType;
    public String currentCost;
    public String incomeAmt;
    public String mktPrice;
    public String mktVal;
    public String shareAvl;
    public String shareQty;
    public String holdRate;
    public String allChangeRange;
    public String viewCode;
}
