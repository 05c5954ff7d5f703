/*
 * Holds one stock search hit; SearchSelection fills viewPrice and viewSigCr from curr and cr and
 * sets isChecked by code.
 */
package com.selroza.stock.search.bean;

/**
 * 股票查询结果
 */
public class StockSearchBean {

    /** 是否选中 */
    public boolean isChecked = false;

    public String ast;

    public String na;
    public String vcode;
    public String code;
    public String m;

    public String viewPrice;
    public String curr;
    public String cr;
    public String viewSigCr;
    public String tt;

}
