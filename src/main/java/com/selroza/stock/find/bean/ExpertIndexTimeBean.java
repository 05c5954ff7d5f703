/*
 * Response wrapper whose nullable data is a list of time and label string pairs.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 头部bean
 */

public class ExpertIndexTimeBean extends BaseBean {
    @Nullable
    public List<Data> data;

    public class Data {
        public String time;
        public String label;
    }
}
