/*
 * Bean for fund net worth history. Each DataBean feeds the trend line through ITrendLine, with
 * unitNet as its value and change and changeRate as its change figures.
 */
package com.jd.jr.stock.market.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.kchart.inter.entity.ITrendLine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 基金净值走势：每个交易日的单位净值（走势线的数值）和涨跌
 */
public class NetWorthBean extends BaseBean {
    public ArrayList<DataBean> data;

    public static class DataBean implements ITrendLine {
        /** 交易日（毫秒） */
        public long date;
        public String uniqueCode;
        public String code;
        /** 涨跌额、涨跌幅（%） */
        public String change;
        public String changeRate;
        /** 单位净值、累计净值 */
        public String unitNet;
        /**
         * Not read by any ITrendLine method here; the line uses unitNet.
         */
        public String cumuNet;
        private String xTime;

        @Override
        public float getCv() { return TrendValues.parse(unitNet); }
        /**
         * Already in milliseconds, so it is returned as is rather than parsed from a string.
         */
        @Override
        public long getTradeDate() { return date; }
        @Override
        public String getxTime() { return xTime; }
        @Override
        public void setxTime(String xTime) { this.xTime = xTime; }
        @Override
        public String getDay() { return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(date)); }
        @Override
        public float getChange() { return TrendValues.parse(change); }
        @Override
        public float getChangeRange() { return TrendValues.parse(changeRate); }
    }
}
