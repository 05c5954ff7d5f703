package com.selroza.trade.hs.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid of the given number of columns (the template element groups' grid).
 */
public class SpanGridLayoutManager extends GridLayoutManager {

    public SpanGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
