package com.selroza.stock.newnews.bean;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * 快讯实体
 */

public class FlashNewsBean {
    public boolean isDate = false;// 此实体类是否是标志日期
    public String  id;
    public String  fastNewContent;// 内容
    public String  fastNewTime;   // 时间
    public String  url;           // 跳转地址


    /**
     * stocks may be null; check it before listing related stocks.
     */
    @Nullable
    public List<Stock> stocks;// 相关股票

    /**
     * This is a non-static inner class, so creating one directly needs an enclosing FlashNewsBean.
     */
    public class Stock {
        public String code;// 股票代码
        public String na;// 名称
        public String cr;// 涨跌幅
        public String st;// 集合竞价
        public String tt;// 现价
        public String ch;// 成交额
        public String ast;// 成交量
        public String m;// 状态
        public String viewSigCr = "0.00";// 带正负号的涨跌幅
    }
}
