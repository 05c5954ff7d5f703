/*
 * Adds a fixed gap after each item except the adapter's last, below items in vertical lists and to
 * their right in horizontal ones.
 */
package com.jd.jr.stock.frame.widget.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Space (in pixels) after every list item but the last. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1;
        // Any layout manager that is not a LinearLayoutManager counts as vertical; grid managers,
        // which extend it, use their own orientation.
        boolean vertical = !(parent.getLayoutManager() instanceof android.support.v7.widget.LinearLayoutManager)
                || ((android.support.v7.widget.LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL;
        if (last) return;
        if (vertical) outRect.bottom = space;
        else outRect.right = space;
    }
}
