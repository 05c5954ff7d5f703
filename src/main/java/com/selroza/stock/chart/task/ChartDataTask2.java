package com.selroza.stock.chart.task;

import android.content.Context;

/**
 * ChartDataTask as the net-value chart calls it: startTask() and cancelTask().
 */
public abstract class ChartDataTask2<T> extends ChartDataTask<T> {

    public ChartDataTask2(Context context, boolean showProgress) {
        super(context, showProgress);
    }

    public void startTask() {
        start();
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return cancelLoad(mayInterruptIfRunning);
    }
}
