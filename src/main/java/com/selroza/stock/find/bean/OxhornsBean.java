/*
 * Response bean whose data object groups an OxhornLevelBean list, two OxhornDetailBean lists
 * (hornList and hornDetailList share one element type), and two OxhornNumBean values, pNum and
 * npNum.
 */
package com.selroza.stock.find.bean;

import com.selroza.stock.find.bean.OxhornNumBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class OxhornsBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<OxhornLevelBean> levelList;
        public List<OxhornDetailBean> hornList;
        public List<OxhornDetailBean> hornDetailList;
        public OxhornNumBean pNum;
        public OxhornNumBean npNum;
    }
}
