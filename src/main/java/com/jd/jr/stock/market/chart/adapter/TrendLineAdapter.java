/*
 * Supplies trend-line points to the chart by position and lets older points be inserted at the
 * front as they arrive, with each insert followed by a data-changed notification.
 */
package com.jd.jr.stock.market.chart.adapter;

import com.jd.jr.stock.kchart.adapter.BaseChartAdapter;
import com.jd.jr.stock.kchart.inter.entity.ITrendLine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description: 趋势线
 */
public class TrendLineAdapter extends BaseChartAdapter {

    private ArrayList<ITrendLine> dataList = new ArrayList<>();

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public Date getDate(int position) {
        // An out-of-range position or a failing date conversion is caught here, so callers get
        // null instead of an exception.
        try {
            return new Date(dataList.get(position).getTradeDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在头部添加更多数据
     */
    public void prependData(List<ITrendLine> list) {
        // A null or empty batch returns early, without a change notification.
        if (list == null || list.isEmpty()) {
            return;
        }
        dataList.addAll(0, list);
        notifyDataSetChanged();
    }


}
