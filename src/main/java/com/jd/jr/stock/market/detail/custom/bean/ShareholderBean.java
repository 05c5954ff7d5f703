package com.jd.jr.stock.market.detail.custom.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 股东股本: the shareholder counts over time, the ten largest shareholders and the ten largest
 * holders of tradable shares.
 */
public class ShareholderBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /** 股东人数 by report date */
        public List<GDRS> gdrs;
        /** 十大股东 */
        public List<GD> gd;
        /** 十大流通股东 */
        public List<GD> ltgd;
    }

    /** The number of shareholders at time, and its change from the report before. */
    public static class GDRS {
        public String time;
        public String num;
        public String change;
    }

    /** A shareholder: name, shares held, share of the total, and the change (as text and as a number). */
    public static class GD {
        public String name;
        public String num;
        public String radio;
        public String change;
        public String changeStr;
    }
}
