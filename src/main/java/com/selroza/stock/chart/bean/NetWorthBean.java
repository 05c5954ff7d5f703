/*
 * Response wrapper for fund net value history. data holds one DataBean per point, dated by a long,
 * with unit and cumulative net values carried as text.
 */
package com.selroza.stock.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * desc: 基金走势数据
 */
public class NetWorthBean extends BaseBean {

    public ArrayList<DataBean> data;


    /**
     * Inner, non-static class, so each DataBean instance belongs to an enclosing NetWorthBean
     * instance.
     */
    public class DataBean {
        /**
         * date : 1458235988000
         * uniqueCode : SZ001587
         * code : 001587
         * change : -0.058
         * marketName : 深圳基金
         * changeRate : -3.47
         * unitNet : 1.615
         * cumuNet : 1.615
         * id : 001587
         */

        public long date;
        public String uniqueCode;
        public String code;
        public String change;
        public String marketName;
        public String market;
        public String changeRate;
        public String unitNet;
        public String cumuNet;
        public String id;
    }
}
