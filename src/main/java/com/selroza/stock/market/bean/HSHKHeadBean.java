package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * A connect channel's fund summary (HsHkAdapter's header, HSHKMarkView): the latest day's net
 * flow, quota left and total in 亿, and the daily net flows the chart draws.
 */
public class HSHKHeadBean extends BaseBean {

    public Data data;

    public static class Data {
        public Latest latest;
        public ArrayList<Chart> chart;

        public static class Latest {
            /** 100/102 inflow, 101 outflow. */
            public String fundType;
            public double fund;
            public double rest;
            public double total;
        }

        public static class Chart {
            public String date;
            public String fund;
            public String rest;
        }
    }
}
