/*
 * Holds one block-trade record: dates, stock name and codes, price, close, volume, turnover, rate
 * text, and the buying and selling departments, all as strings.
 */
package com.selroza.stock.market.bean;

public class BlockTradingBean {

    public String tDate;

    public String rate;

    public String price;

    public String name;

    public String volume;

    public String turnover;

    public String selldep;

    public String code;

    public String buydep;

    public String ratestr;

    public String sTrade;

    public String close;

    public String tradedate;

    public String uniqueCode;
}
