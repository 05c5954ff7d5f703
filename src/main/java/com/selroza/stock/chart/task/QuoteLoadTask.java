package com.selroza.stock.chart.task;

import android.content.Context;

/**
 * The latest bar of a chart while the market trades (no progress shown).
 */
public abstract class QuoteLoadTask<T> extends DataLoadTask<T> {

    public QuoteLoadTask(Context context) {
        super(context, false);
    }
}
