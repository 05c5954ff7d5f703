/*
 * Holds one answer of K-line bars, each bar keeping its prices and indicator values as text from
 * the server. Each bar implements every K-line chart interface itself. Each float getter except
 * volume converts its text field through toFloat on every call, so a missing or unreadable value
 * draws as 0 instead of throwing. Volume already arrives as a number.
 */
package com.jd.jr.stock.market.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.kchart.inter.entity.IBOLL;
import com.jd.jr.stock.kchart.inter.entity.ICandle;
import com.jd.jr.stock.kchart.inter.entity.IKDJ;
import com.jd.jr.stock.kchart.inter.entity.IKLine;
import com.jd.jr.stock.kchart.inter.entity.IMACD;
import com.jd.jr.stock.kchart.inter.entity.IOBV;
import com.jd.jr.stock.kchart.inter.entity.IRSI;
import com.jd.jr.stock.kchart.inter.entity.IWR;

import java.util.List;

/**
 * K线数据：每个周期（日、周、月、分钟）一条，含开高低收、成交量、均线和各指标；K线图的各画法直接读取
 */
public class USStockDetailKBean extends BaseBean {
    /**
     * Null until filled; the bars stay in the order given.
     */
    public List<DataBean> data;

    /**
     * One bar; since it implements each chart interface, the same object feeds the candle draw,
     * the moving-average draw and every indicator draw.
     */
    public static class DataBean implements IKLine, ICandle, IKDJ, IRSI, IOBV, IBOLL, IMACD, IWR {
        /** 日期文字（横轴标签） */
        public String day;
        /**
         * Open, high, low and close prices as text, returned by getOpenPrice, getHighPrice,
         * getLowPrice and getClosePrice after toFloat.
         */
        public String op;
        public String h;
        public String l;
        public String cl;
        /** 涨跌额、涨跌幅 */
        public String ch;
        public String chr;
        /** 前收盘价 */
        public float pc;
        /** 时间戳（毫秒） */
        public long td;
        /** 成交量 */
        public long st;
        /** 盘后成交量、盘后成交额（科创板） */
        public String stPh;
        public String turnoverPh;
        /** 是否科创板 */
        public boolean kcb;
        /**
         * m5, m10 and m20 feed getMa5, getMa10 and getMa20; kk, kd and kj feed getK, getD and
         * getJ; r6, r12 and r24 feed the three RSI getters.
         */
        public String m5;
        public String m10;
        public String m20;
        public String kk;
        public String kd;
        public String kj;
        public String r6;
        public String r12;
        public String r24;
        /**
         * obv feeds getObv, and bu, bm and bl feed getBu, getBm and getBl.
         */
        public String obv;
        public String bu;
        public String bm;
        public String bl;
        /** MACD 柱、DIF、DEA；WR10、WR6 */
        public String ma;
        public String maf;
        public String mad;
        public String w10;
        public String w6;

        /**
         * Null or empty text gives 0, and so does text Float.parseFloat rejects: "12.5" gives 12.5
         * and "--" gives 0, so a parsed 0 and a missing value look the same to the chart.
         */
        private static float toFloat(String text) {
            try {
                return text == null || text.isEmpty() ? 0f : Float.parseFloat(text);
            } catch (NumberFormatException e) {
                return 0f;
            }
        }

        @Override
        public float getOpenPrice() { return toFloat(op); }
        @Override
        public float getHighPrice() { return toFloat(h); }
        @Override
        public float getLowPrice() { return toFloat(l); }
        @Override
        public float getClosePrice() { return toFloat(cl); }
        @Override
        public float getMa5() { return toFloat(m5); }
        @Override
        public float getMa10() { return toFloat(m10); }
        @Override
        public float getMa20() { return toFloat(m20); }
        /**
         * The long volume widens to float, which holds whole numbers exactly only up to 16,777,216
         * (2^24); larger volumes are rounded.
         */
        @Override
        public float getSt() { return st; }
        /**
         * The date text is passed through unparsed as the x-axis label.
         */
        @Override
        public String getxTime() { return day; }
        @Override
        public float getK() { return toFloat(kk); }
        @Override
        public float getD() { return toFloat(kd); }
        @Override
        public float getJ() { return toFloat(kj); }
        @Override
        public float getRsi6() { return toFloat(r6); }
        @Override
        public float getRsi12() { return toFloat(r12); }
        @Override
        public float getRsi24() { return toFloat(r24); }
        @Override
        public float getObv() { return toFloat(obv); }
        @Override
        public float getBu() { return toFloat(bu); }
        @Override
        public float getBm() { return toFloat(bm); }
        @Override
        public float getBl() { return toFloat(bl); }
        @Override
        public float getDif() { return toFloat(maf); }
        @Override
        public float getDea() { return toFloat(mad); }
        @Override
        public float getMacd() { return toFloat(ma); }
        /**
         * WR1 reads w10 and WR2 reads w6, so the 10-period line comes first.
         */
        @Override
        public float getWr1() { return toFloat(w10); }
        @Override
        public float getWr2() { return toFloat(w6); }
    }
}
