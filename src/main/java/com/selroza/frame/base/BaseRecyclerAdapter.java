package com.selroza.frame.base;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;

/**
 * The list adapter of the selroza screens: AbstractRecyclerAdapter (header, items, empty and
 * loading rows; paging) with the item click listener under its selroza name.
 */
public abstract class BaseRecyclerAdapter<T> extends AbstractRecyclerAdapter<T> {

    public interface ItemClickListener extends OnItemClickListener {
    }
}
