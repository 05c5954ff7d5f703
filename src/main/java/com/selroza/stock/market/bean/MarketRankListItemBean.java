/*
 * One ranked-list row with codes, name, market, security type, and quote and valuation figures,
 * all as strings. The int itemType reads 0, the empty-data value, until set.
 */
package com.selroza.stock.market.bean;

public class MarketRankListItemBean {

    public String currentHand;

    public String volomeRatio;

    public String market;

    public String dynamicValue1;

    public String dynamicValue2;

    public String pb;

    public String peRatio;

    public String shareTrade;

    public String amplitude;

    public String totalHand;

    public String marketCaptilization;

    public String turnoverRate;

    public String turnover;

    public String exchCode;

    public String currencyCapital;
    
    public String code;

    public String id;

    public String current;

    public String securityType;

    public String name;

    public String fullExchCode;

    public String changeRange;

    public String change;

    public String state;
    
    public String uniqueCode;
    
    public String quicklySpeed;

    /**
     * 数据类型：0->空数据
     */
    public int itemType;

    /**
     * Static nested and separate from the row fields, so a header can be created without a row. A
     * new header starts unsorted with id -1.
     */
    public static class HeaderTitleBean {
        public String sortKey;// sortKey 排序字段
        public int status = 0;// status 当前状态0：无排序 -1：倒序 1：正序
        public int id = -1;// id 点击的范围对位的字段
    }
}
