/*
 * Holds one quote snapshot as plain public fields: price and change, volume and turnover, market
 * value, day range and price limits, ratios, and five-level bid and ask depth. Text fields carry
 * values as received. Volume, turnover, market value and the two temp fields are doubles.
 * DataSummaryBean extends it with identity fields.
 */
package com.selroza.stock.chart.bean;

public class DataFiveBean {

    public String label;
    //当前-现价
    public String current;
    //涨跌-涨跌额
    public String change1;
    //涨跌-涨跌幅度
    public String change1Range;
    //成交量
    public double totalVolume;
    // 总成交额
    public double currencyNum;
    // 总成交手
    public String totalHand;
    // 总市值
    public double marketValue;
    // 流通市值
    public String circulate;
    // 振幅
    public String amplitude;
    // 今开
    public String todOpen;
    // 昨收
    public String yesClose;
    // 最高 todHigh
    public String todHigh;
    // 最低 todLow
    public String todLow;
    // 涨停 limitUp
    public String limitUp;
    // 跌停 limitDown
    public String limitDown;
    // 换手率 handRate
    public String handRate;
    public String profitRate;
    // 量比 volumeRatio
    public String volumeRatio;
    //委比
    public String weibi;
    //外盘
    public String outerPan;
    // 内盘
    public String innerPan;

    //申卖申买的字段
    public String currentBuy;
    public String currentSold;
    /**
     * Bid side: price fields cover levels 2 to 5, and volume fields cover levels 1 to 5.
     */
    public String applyBuyPri2;
    public String applyBuyPri3;
    public String applyBuyPri4;
    public String applyBuyPri5;
    public String applyBuyVol1;
    public String applyBuyVol2;
    public String applyBuyVol3;
    public String applyBuyVol4;
    public String applyBuyVol5;

    /**
     * The ask side uses the same numbering as the bid side.
     */
    public String applySoldPri2;
    public String applySoldPri3;
    public String applySoldPri4;
    public String applySoldPri5;
    public String applySoldVol1;
    public String applySoldVol2;
    public String applySoldVol3;
    public String applySoldVol4;
    public String applySoldVol5;

    public double tempVolume;
    public double tempAmount;

}
