package com.jd.jr.stock.trade.hs.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A linear list that takes the full height (or width) of all its rows, for a list inside a scrolling
 * page: the linear layout manager measures its rows itself when the list wraps its content.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
