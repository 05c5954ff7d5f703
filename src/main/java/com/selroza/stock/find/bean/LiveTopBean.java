/*
 * Response whose nullable data is a list of entries with id, title, pin, packageId and
 * returnRateSum, all held as strings.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * 看法 头部list
 */

public class LiveTopBean extends BaseBean {
    @Nullable
    public ArrayList<DataBean> data;

    public class DataBean {
        public String id;
        public String title;
        public String pin;
        public String packageId;
        public String returnRateSum;

    }
}
