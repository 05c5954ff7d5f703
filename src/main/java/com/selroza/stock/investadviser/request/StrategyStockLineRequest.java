/*
 * Fetches a strategy's chart data by sid and turns the raw series into entries for four lines,
 * x-axis labels and a shared value range. parser goes through parseLine, which runs the inherited
 * parser and then walks the stock and market series in step, adding the target-income and
 * stop-loss levels as flat lines at every index.
 */
package com.selroza.stock.investadviser.request;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.investadviser.bean.StrategyStockLineBean;

import java.util.ArrayList;
import java.util.Date;

public class StrategyStockLineRequest extends ApiRequest {


    private String sid;

    @Override
    protected Object parser(String result) {
        return parseLine(result);
    }

    public StrategyStockLineRequest(Context context, String sid) {
        super(context, false, false);
        this.sid = sid;
    }

    @Override
    public Class<StrategyStockLineBean> getParserClass() {
        return StrategyStockLineBean.class;
    }

    @Override
    public Object getRequest() {
        return String.format("sid=%s", sid);
    }

    @Override
    public String getServerUrl() {
        return "huitou/stockLine";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    protected StrategyStockLineBean parseLine(String result) {
        StrategyStockLineBean bean = (StrategyStockLineBean) super.parser(result);
        float maxValue, minValue, temp;
        // The lists are built only if both series are present and non-empty; otherwise the bean
        // comes back as parsed.
        if (bean != null && bean.data != null && bean.data.stockChart != null && !bean.data.stockChart.isEmpty() &&
                bean.data.marketChart != null && !bean.data.marketChart.isEmpty()) {

            // Only indices found in both series are used: 30 stock rows and 28 market rows give 28
            // points.
            int size = Math.min(bean.data.stockChart.size(), bean.data.marketChart.size());
            bean.data.clsyLinePointList = new ArrayList<>();
            bean.data.hsLinePointList = new ArrayList<>();
            bean.data.mbsyLinePointList = new ArrayList<>();
            bean.data.zsLinePointList = new ArrayList<>();
            bean.data.xVals = new ArrayList<>();

            // Starting from the extreme floats lets the first value set both bounds.
            maxValue = -Float.MAX_VALUE;
            minValue = Float.MAX_VALUE;

            float floatMBSY = NumberUtils.toFloat(bean.data.targetIncome);
            float floatZS = NumberUtils.toFloat(bean.data.stopLossLine);

            for (int i = 0; i < size; i++) {

                // Index 1 of each row is the value. Index 0 of a market row is the
                // epoch-millisecond time used for the MM/dd label.
                temp = NumberUtils.toFloat(bean.data.stockChart.get(i).get(1));
                bean.data.clsyLinePointList.add(new Entry(temp, i));
                maxValue = Math.max(maxValue, temp);
                minValue = Math.min(minValue, temp);

                temp = NumberUtils.toFloat(bean.data.marketChart.get(i).get(1));
                bean.data.hsLinePointList.add(new Entry(temp, i));
                maxValue = Math.max(maxValue, temp);
                minValue = Math.min(minValue, temp);

                // The flat lines widen the range too. Stock 1.2 and 3.5, market 0.8 and 2.0,
                // target 10 and stop loss -5 give max 10 and min -5, so both levels stay in view.
                bean.data.mbsyLinePointList.add(new Entry(floatMBSY, i));
                maxValue = Math.max(maxValue, floatMBSY);
                minValue = Math.min(minValue, floatMBSY);

                bean.data.zsLinePointList.add(new Entry(floatZS, i));
                maxValue = Math.max(maxValue, floatZS);
                minValue = Math.min(minValue, floatZS);

                bean.data.xVals.add(NumberUtils.formatDate(new Date(NumberUtils.toLong(bean.data.marketChart.get(i).get(0))), "MM/dd"));

            }

            bean.data.maxValue = maxValue;
            bean.data.minValue = minValue;

        }
        return bean;
    }

}
