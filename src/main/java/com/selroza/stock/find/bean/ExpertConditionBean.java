/*
 * Response bean listing condition options, each with ext, value and label strings and a boolean
 * isChecked flag.
 */
package com.selroza.stock.find.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class ExpertConditionBean extends BaseBean {
    public List<DataBean> data;

    public class DataBean {
        public String ext;
        public String value;
        public String label;
        public boolean isChecked;
    }
}
