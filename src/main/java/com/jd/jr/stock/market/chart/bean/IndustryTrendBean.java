/*
 * Bean for one industry trend response. Each DataBean turns the server's string fields into the
 * numbers and dates that the trend line reads through ITrendLine.
 */
package com.jd.jr.stock.market.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.kchart.inter.entity.ITrendLine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 行业指数走势：每个交易日（trdt，yyyyMMdd）的收盘点位（cv）和涨跌
 */
public class IndustryTrendBean extends BaseBean {
    public ArrayList<DataBean> data;

    public static class DataBean implements ITrendLine {
        public String trdt;
        public String cv;
        public String change;
        /** 涨跌幅，带百分号，如 "9.62%" */
        public String changeRange;
        /**
         * Display time that callers set through setxTime; null until then.
         */
        private String xTime;

        @Override
        public float getCv() { return TrendValues.parse(cv); }

        @Override
        public long getTradeDate() {
            try {
                // Parsed with a new formatter on each call; an unparseable or null trdt gives 0
                // instead of throwing, since NullPointerException is a RuntimeException.
                return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(trdt).getTime();
            } catch (ParseException | RuntimeException e) {
                return 0;
            }
        }

        @Override
        public String getxTime() { return xTime; }
        @Override
        public void setxTime(String xTime) { this.xTime = xTime; }
        @Override
        public String getDay() {
            // An eight-character yyyyMMdd value gets dashes as yyyy-MM-dd; any other length, or
            // null, comes back unchanged.
            return trdt != null && trdt.length() == 8 ? trdt.substring(0, 4) + "-" + trdt.substring(4, 6) + "-" + trdt.substring(6) : trdt;
        }
        @Override
        public float getChange() { return TrendValues.parse(change); }
        @Override
        public float getChangeRange() { return TrendValues.parse(changeRange); }
    }
}
