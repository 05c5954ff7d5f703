package com.jd.jr.stock.frame.widget.recycler;

/** A list row that shows whether it is selected. */
public interface SelectableItem {

    void select();

    void deselect();
}
