/*
 * Backs the US-stock K-line chart: setData replaces all candles, prependData inserts an older
 * batch at the front, and setItem overwrites one slot, each followed by a change notification.
 */
package com.jd.jr.stock.market.chart.adapter;

import com.jd.jr.stock.kchart.adapter.BaseChartAdapter;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description: 美股K线
 */

public class UsStockKAdapter extends BaseChartAdapter {
    private ArrayList<USStockDetailKBean.DataBean> dataList = new ArrayList<>();

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getDate, this answers out-of-range positions with null through explicit bounds
        // checks rather than by catching an exception.
        return dataList != null && position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public Date getDate(int position) {
        try {
            return new Date(dataList.get(position).td);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在头部添加更多数据
     */
    public void prependData(List<USStockDetailKBean.DataBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        dataList.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setData(List<USStockDetailKBean.DataBean> list) {
        // Null or empty input leaves the existing candles untouched.
        if (list == null || list.size() == 0) {
            return;
        }
        dataList.clear();
        dataList.ensureCapacity(list.size());
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 设置指定位置数据
     */
    public void setItem(int index, USStockDetailKBean.DataBean entity) {
        // There is no bounds check, so an index outside 0..size-1 throws IndexOutOfBoundsException
        // to the caller.
        dataList.set(index, entity);
        notifyDataSetChanged();
    }

    /**
     * 返回数据列表
     */
    public List<USStockDetailKBean.DataBean> getDataList() {
        // Returns the live backing list, so changes made through it skip notifyDataSetChanged.
        return dataList;
    }

}
