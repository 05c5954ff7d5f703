/*
 * Fetches a plan's value curve from plan/valueCurve by GET. After the normal parsing it fills the
 * bean's chart fields: four point lists, the date labels and the value range. parser hands the raw
 * reply to parseCurve, which first runs super.parser and then builds the lines.
 */
package com.selroza.stock.plan.task;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.plan.bean.PlanValueCurveBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * A plan's value curve against the CSI 300, with its target and stop-loss lines.
 */
public class ValueCurveTask extends ApiRequest {

    private String planId;

    public ValueCurveTask(Context context, String planId) {
        super(context, false, false);
        this.planId = planId;
    }

    /**
     * Overriding the base parsing routes the reply through parseCurve.
     */
    @Override
    protected Object parser(String result) {
        return parseCurve(result);
    }

    @Override
    public Class<PlanValueCurveBean> getParserClass() {
        return PlanValueCurveBean.class;
    }

    @Override
    public Object getRequest() {
        return String.format("planId=%s", planId);
    }

    @Override
    public String getServerUrl() {
        return "plan/valueCurve";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /** Turns the two series into chart points over their common length; x labels are "MM/dd". */
    protected PlanValueCurveBean parseCurve(String result) {
        PlanValueCurveBean bean = (PlanValueCurveBean) super.parser(result);
        // If either series is null or empty, the bean is returned with its chart fields left null.
        if (bean == null || bean.data == null || bean.data.planChart == null || bean.data.planChart.isEmpty()
                || bean.data.hsChart == null || bean.data.hsChart.isEmpty()) {
            return bean;
        }
        PlanValueCurveBean.DataBean data = bean.data;
        // Only the shorter series' length is used. For example, 30 plan rows and 28 index rows
        // give 28 points, and the extra plan rows are dropped.
        int size = Math.min(data.planChart.size(), data.hsChart.size());
        data.clsyLinePointList = new ArrayList<>();
        data.hsLinePointList = new ArrayList<>();
        data.mbsyLinePointList = new ArrayList<>();
        data.zsLinePointList = new ArrayList<>();
        data.xVals = new ArrayList<>();
        // Starting from the opposite extremes lets the first point set both bounds.
        float maxValue = -Float.MAX_VALUE;
        float minValue = Float.MAX_VALUE;
        // The target and stop-loss rates become flat lines, with the same value at each x.
        float target = NumberUtils.toFloat(data.incomeRateTarget);
        float stop = NumberUtils.toFloat(data.stopLineRate);
        for (int i = 0; i < size; i++) {
            float plan = NumberUtils.toFloat(data.planChart.get(i).get(1));
            float hs = NumberUtils.toFloat(data.hsChart.get(i).get(1));
            data.clsyLinePointList.add(new Entry(plan, i));
            data.hsLinePointList.add(new Entry(hs, i));
            data.mbsyLinePointList.add(new Entry(target, i));
            data.zsLinePointList.add(new Entry(stop, i));
            // The range also takes in the target and stop values. For example, plan 5, index 2,
            // target 20 and stop -10 give a max of 20 and a min of -10.
            maxValue = Math.max(maxValue, Math.max(Math.max(plan, hs), Math.max(target, stop)));
            minValue = Math.min(minValue, Math.min(Math.min(plan, hs), Math.min(target, stop)));
            // Labels come from the plan series' times only; the index rows' times are not read.
            data.xVals.add(NumberUtils.formatDate(new Date(NumberUtils.toLong(data.planChart.get(i).get(0))), "MM/dd"));
        }
        data.maxValue = maxValue;
        data.minValue = minValue;
        return bean;
    }
}
