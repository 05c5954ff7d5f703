/*
 * Holds the raw trend points in data alongside chart-ready fields: x labels, two lines of
 * MPAndroidChart Entry points, and minValue and maxValue for scaling.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 牛人指数 指标走势
 */

public class ExpertIndicesTrendBean extends BaseBean {

    @Nullable
    public ArrayList<String> xVals;
    @Nullable
    public ArrayList<Entry> clsyLinePointList;
    @Nullable
    public ArrayList<Entry> hsLinePointList;
    public float minValue;// 放大最小值
    public float maxValue;// 放大最大值

    @Nullable
    public List<Value>  data;


    /**
     * Each point has a long dt and two string series values, prs and frs.
     */
    public static class Value {
        public String prs;
        public String frs;
        public long dt;
    }
}
