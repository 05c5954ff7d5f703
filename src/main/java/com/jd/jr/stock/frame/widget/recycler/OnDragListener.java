package com.jd.jr.stock.frame.widget.recycler;

/** A screen whose list rows can be dragged: the adapter hands it the row the user grabbed. */
public interface OnDragListener extends OnStartDragListener {
}
