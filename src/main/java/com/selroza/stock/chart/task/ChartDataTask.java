/*
 * Adds start() as a plain entry point to exec(), which sends the request the subclass describes.
 */
package com.selroza.stock.chart.task;

import android.content.Context;

/**
 * DataLoadTask started with start().
 */
public abstract class ChartDataTask<T> extends DataLoadTask<T> {

    public ChartDataTask(Context context, boolean showProgress) {
        super(context, showProgress);
    }

    public void start() {
        exec();
    }
}
