package com.jd.jr.stock.frame.widget.recycler;

import android.support.v7.widget.helper.ItemTouchHelper;

/** An ItemTouchHelper callback whose long-press drag a list can turn off and on (rows that may not move). */
public abstract class ItemDragCallback extends ItemTouchHelper.Callback {

    private boolean dragEnabled = true;

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }
}
