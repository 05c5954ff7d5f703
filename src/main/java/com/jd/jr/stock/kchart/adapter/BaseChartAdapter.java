/*
 * Lets chart adapters notify DataSetObservers. notifyDataSetChanged sends onChanged when getCount
 * is positive and onInvalidated otherwise. AbstractChartView handles both by syncing its count and
 * refreshing.
 */
package com.jd.jr.stock.kchart.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.jd.jr.stock.kchart.inter.IAdapter;

public abstract class BaseChartAdapter implements IAdapter {
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    @Override
    public void notifyDataSetChanged() {
        if (getCount() > 0) {
            dataSetObservable.notifyChanged();
        } else {
            dataSetObservable.notifyInvalidated();
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
