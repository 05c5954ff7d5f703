/*
 * Adapts an ItemTouchAdapter to ItemTouchHelper: vertical drag is always declared in the flags,
 * while longPressDrag decides whether a long press starts it and swipe adds sideways swipes. Moves
 * and swipes reach the adapter as adapter positions.
 */
package com.jd.jr.stock.frame.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/** Drag up and down (and swipe, when allowed) of an ItemTouchAdapter's rows for an ItemTouchHelper. */
public class ItemTouchCallback extends ItemDragCallback {

    private final ItemTouchAdapter adapter;
    private final boolean swipe;

    public ItemTouchCallback(ItemTouchAdapter adapter, boolean longPressDrag, boolean swipe) {
        this.adapter = adapter;
        setDragEnabled(longPressDrag);
        this.swipe = swipe;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // START and END follow the layout direction, so swipes behave the same in right-to-left
        // layouts.
        int swipeFlags = swipe ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(drag, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        return adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // onItemRemove, unless overridden, forwards to onItemDismiss.
        adapter.onItemRemove(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipe;
    }
}
