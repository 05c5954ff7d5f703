/*
 * Holds US-stock minute-chart points for the chart, replacing them all through setData and
 * exposing each point and its td timestamp by index.
 */
package com.jd.jr.stock.market.chart.adapter;

import com.jd.jr.stock.kchart.adapter.BaseChartAdapter;
import com.jd.jr.stock.market.chart.bean.USDataMinBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description: 美股分时
 */
public class UsMinAdapter extends BaseChartAdapter {

    private ArrayList<USDataMinBean> dataList = new ArrayList<>();

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int index) {
        return dataList.get(index);
    }

    @Override
    public Date getDate(int index) {
        // A bad index or a failing conversion is swallowed and reported as a null date.
        try {
            return new Date(dataList.get(index).td);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置数据
     */
    public void setData(List<USDataMinBean> list) {
        // Null or empty input is ignored, so the points already shown stay on screen instead of
        // the chart being cleared.
        if (list == null || list.size() == 0) {
            return;
        }
        dataList.clear();
        dataList.ensureCapacity(list.size());
        dataList.addAll(list);
        notifyDataSetChanged();
    }

}
