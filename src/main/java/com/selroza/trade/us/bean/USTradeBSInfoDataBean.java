package com.selroza.trade.us.bean;

/**
 * The quote of a US stock on the order form: price, change, previous close and the best bid and ask.
 */
public class USTradeBSInfoDataBean {
    public String instrumentID;
    public String current;
    public String changeRange;
    public String changeRangeStr;
    public String preClose;
    public String buyPrice1;
    public String buyVolume1;
    public String sellPrice1;
    public String sellVolume1;
}
