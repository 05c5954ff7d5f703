package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A fund's real-time value estimate: the day's nodes, the unit net value the estimate is measured
 * against, and the latest time, value and rate. The presenter fills in the points, the y range, the
 * tick count and the labels.
 */
public class RealValueBean {
    public List<FundNodeBean> data;
    public String fundNav;
    public String currentDate;
    public String currentNav;
    public String currentRating;

    public ArrayList<Entry> lineOnePointList;
    public float maxValue;
    public float minValue;
    public int yScaleCount;
    public String expand1;
    public String expand2;
    public String expand3;
}
