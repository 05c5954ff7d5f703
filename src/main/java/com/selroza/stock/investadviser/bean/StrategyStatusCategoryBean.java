/*
 * Response bean whose nullable data is a list of value, label and ext entries, so callers must
 * check for null before iterating.
 */
package com.selroza.stock.investadviser.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

public class StrategyStatusCategoryBean extends BaseBean {

    @Nullable
    public ArrayList<DataBean> data;

    public class DataBean {
        public String value;
        public String label;
        public String ext;
    }

}
