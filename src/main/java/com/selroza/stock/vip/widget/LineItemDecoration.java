/*
 * Reserves a line's worth of space after each row through getItemOffsets and paints that gap in
 * onDraw. Both methods read the same orientation and lineSize, so the line is drawn exactly in the
 * reserved space. Any orientation other than RecyclerView.VERTICAL is treated as horizontal.
 */
package com.selroza.stock.vip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin divider line after each row of a list, below it in a vertical list and right of it in a
 * horizontal one.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int lineSize;
    private final Paint paint = new Paint();

    public LineItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Half a dp, rounded, with a floor of one pixel. Density 1 gives round(0.5) = 1, density 3
        // gives round(1.5) = 2, and density 0.75 gives round(0.375) = 0, raised to 1.
        this.lineSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            // Only the bottom (or right) side is offset, so the last row gets a line too.
            outRect.set(0, 0, 0, lineSize);
        } else {
            outRect.set(0, 0, lineSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently attached are visited, and each line follows its child's
        // current edges.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + lineSize, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + lineSize, child.getBottom(), paint);
            }
        }
    }
}
