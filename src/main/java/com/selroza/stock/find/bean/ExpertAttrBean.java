/*
 * Response bean whose data is a list of entries, each holding only an id.
 */
package com.selroza.stock.find.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class ExpertAttrBean extends BaseBean{
    public List<DataBean> data;

    public class DataBean{
        public String id;
    }
}
