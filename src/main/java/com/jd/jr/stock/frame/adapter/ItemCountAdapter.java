package com.jd.jr.stock.frame.adapter;

/**
 * A pager adapter whose page count (getCount) may exceed its real number of items, as in an endless
 * carousel; indicators show one dot per item.
 */
public interface ItemCountAdapter {

    int getItemCount();
}
