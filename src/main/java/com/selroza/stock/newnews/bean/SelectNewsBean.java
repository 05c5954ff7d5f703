package com.selroza.stock.newnews.bean;

import android.support.annotation.Nullable;

/**
 * 精选快讯实体
 */

public class SelectNewsBean {
    /**
     * Same fields as FlashNewsBean.Stock but a separate type, and viewSigCr has no default.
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
        public String viewSigCr;// 带正负号的涨跌幅
    }

    public String id;
    public String coprName;// 公司名
    public String publishTime;// 发布时间
    public String title;// 新闻标题

    /**
     * Each item holds at most one stock, and it may be null.
     */
    @Nullable
    public Stock stock;

    public String url;// 跳转链接

}
