package com.selroza.stock.chart.bean;

/**
 * One minute point. Prices are floats, but volume (day) and open (op) arrive as text.
 */
public class USDataMinBean {

    public float cur;
    //均价
    public float av;
    //开始时间
    public long st;
    //协议中标识成交量的字段
    public String day;
    //协议中标识今开的字段
    public String op;
    //交易日
    public long td;
    //时间
    public String t;
    public String timestamp;
    //昨收
    public float pc;
    //涨跌
    public float ch;
}
