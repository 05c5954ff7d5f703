/*
 * Chart data source: a count, the item and date at each position, and DataSetObserver registration
 * for change notices.
 */
package com.jd.jr.stock.kchart.inter;

import android.database.DataSetObserver;

import java.util.Date;

/**
 * 图表的数据适配器：数据个数、每个点的数据和日期，数据变化时通知图表
 */
public interface IAdapter {
    int getCount();

    Object getItem(int position);

    Date getDate(int position);

    void notifyDataSetChanged();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
