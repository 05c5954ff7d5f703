package com.selroza.stock.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class USStockDetailKBean extends BaseBean {


    public List<DataBean> data;

    /** Whether the market trades now (A-share/HK, US): the K-line then refreshes its latest bar. */
    public boolean trade;
    public boolean usIsTrade;

    /**
     * One candle. Prices come as text with trailing zeros, e.g. "219.28000". Indicators not yet
     * computed arrive as empty strings (ma, bl, kk and kd in the sample), so parse them
     * defensively.
     */
    public class DataBean {
        /**
         * ma :
         * ch : 0.94
         * l : 219.28000
         * pc : 218.56
         * td : 1488513600000
         * bl :
         * chr : 0.43
         * kk :
         * mad : 1.98
         * maf : 3.82
         * m5 : 221.02500
         * m10 : 221.36700
         * m20 : 219.27100
         * obv : 105369400
         * op : 222.08000
         * day : 105369400
         * r6 : 50.00
         * kd :
         */
        //成交量 协议中是标识这个的
        public String day;
        //开盘
        public String op;
        //最低
        public String l;
        //最高
        public String h;
        //涨跌额
        public String ch;
        //涨跌幅
        public String chr;
        //昨收
        public float pc;
        //交易日
        public long td;
        //开始时间
        public long st;
        //收盘
        public String cl;


        public String ma;
        //BOLL下轨
        public String bl;
        //KDJ K值
        public String kk;
        //MACD DEA
        public String mad;
        //MACD DIF
        public String maf;
        public String m5;
        public String m10;
        public String m20;
        public String obv;
        //RSI6
        public String r6;
        //KDJ D值
        public String kd;



        //叠加指标的
        public String r12;
        /**
         * r12 and the fields below are absent from the sample and stay null when the response
         * omits them.
         */
        public String r24;
        //BOLL中轨
        public String bm;
        //BOLL上轨
        public String bu;
        //WR6
        public String w6;
        //WR10
        public String w10;
        //KDJ J值
        public String kj;

    }
}
