package com.selroza.trade.hs.ui.view;

import android.content.Context;

import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;

/**
 * A list laid out in the orientation it is given (horizontal or vertical), on frame's linear layout
 * manager that survives a data change during layout. The template element groups use it.
 */
public class OrientedLinearLayoutManager extends CustomLinearLayoutManager {

    public OrientedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
