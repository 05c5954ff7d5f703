/*
 * Holds the data of a single live session, all as strings, inside the data field of a BaseBean
 * subclass.
 */
package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class LastOneLiveBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String id;
        public String beginTime;
        public String endTime;
        public String title;
        public String packageId;
        public String status;
        public String pin;
    }
}
