package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a fund trend or period chart request: its nodes. The presenter
 * fills in the points of the one or two lines, the y range, the tick count and the floating labels.
 */
public class FundChartContainer extends BaseBean {
    public List<FundNodeBean> data;

    public ArrayList<Entry> lineOnePointList;
    public ArrayList<Entry> lineTwoPointList;
    public float maxValue;
    public float minValue;
    public int yScaleCount;
    public String expand2;
    public String expand3;
}
