package com.jd.jr.stock.frame.widget.recycler;

import android.support.v7.widget.RecyclerView;

/** Told when the user grabs a row's drag handle, to start dragging that row. */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
