package com.jd.jr.stock.frame.widget.recycler;

/** A list adapter whose rows can be dragged to another place and swiped away. */
public interface ItemTouchAdapter {

    /** Moves the row; true when it moved. */
    boolean onItemMove(int fromPosition, int toPosition);

    /** The row was swiped away. */
    default void onItemRemove(int position) {
        onItemDismiss(position);
    }

    default void onItemDismiss(int position) {
    }
}
