/*
 * Plain record of one holding: security code, name and market, share counts as longs, and cost,
 * price and value figures as doubles.
 */
package com.jd.jr.stock.trade.simu.bean;

public class TradeSimuHoldBean
{


    public String secuCode;
    public String secuName;
    public int market;
    public double incomeAmt;
    public String stockType;
    public long shareAvl;
    public long shareQty;
    public double currentCost;
    public double mktPrice;
    public double mktVal;
    public double allChangeRange;

}
