/*
 * Response bean carrying one data object: a stock id, an integer proportion, and the counts bunum
 * and benum.
 */
package com.selroza.stock.find.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class DiscussionBuBeBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public String stockId;
        public int proportion;
        public int bunum;
        public int benum;
    }
}
