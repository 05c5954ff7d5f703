/*
 * Response wrapper for an industry index trend. data holds one DataBean per row, and every value
 * is carried as text, including change, changeRange and the trade date, as the sample in DataBean
 * shows.
 */
package com.selroza.stock.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

public class IndustryTrendBean extends BaseBean {


    public ArrayList<DataBean> data;

    /**
     * Static nested, so rows can be created without an enclosing IndustryTrendBean.
     */
    public static class DataBean {
        /**
         * change : 245.22
         * update_time : 20 15:00
         * cq : 2787.05
         * market : A1
         * cls : 一级行业指数
         * idxcd : 140001
         * changeRange : 9.62%
         * cv : 2450.71
         * id : 本对象id
         * trdt : 20160201
         * div :
         * ov : 2478.74
         * securitiesType : S
         */

        public String change;
        public String update_time;
        public String cq;
        public String market;
        public String cls;
        public String idxcd;
        public String changeRange;
        public String cv;
        public String id;
        public String trdt;
        public String div;
        public String ov;
        public String securitiesType;
    }
}
