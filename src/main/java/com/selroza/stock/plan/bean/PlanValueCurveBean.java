package com.selroza.stock.plan.bean;

import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * A plan's value curve: the server sends the plan's and the CSI 300's daily series as
 * [time in ms, value] rows plus the target and stop-loss rates; ValueCurveTask turns them into
 * chart points.
 */
public class PlanValueCurveBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public ArrayList<ArrayList<String>> planChart;
        public ArrayList<ArrayList<String>> hsChart;
        public String incomeRateTarget;
        public String stopLineRate;

        public ArrayList<Entry> clsyLinePointList;
        public ArrayList<Entry> hsLinePointList;
        public ArrayList<Entry> mbsyLinePointList;
        public ArrayList<Entry> zsLinePointList;
        public ArrayList<String> xVals;
        public float maxValue;
        public float minValue;
        public boolean isFillUI;
    }
}
