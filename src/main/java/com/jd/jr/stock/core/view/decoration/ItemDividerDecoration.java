/*
 * Adds a gap below each item whose adapter position comes before the last index of the data list,
 * and paints that gap. getItemOffsets reserves dividerHeight pixels below the item, and onDraw
 * fills the same band with the background colour, then a one-pixel line. Both go through
 * hasDivider, so reserved and painted space always match. Setters return this so they can be
 * chained. Positions are compared with the size of the list passed to setData, so it should be the
 * list the adapter shows.
 */
package com.jd.jr.stock.core.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A gap below each data item but the last, filled with the background colour, with a one-pixel
 * line of the divider colour at its bottom.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final Paint backgroundPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    /**
     * Empty by default, so no item gets a gap until setData is given a list with at least two
     * items.
     */
    private List<?> data = new ArrayList<>();
    private int dividerHeight;

    public ItemDividerDecoration(Context context) {
        this.context = context;
        // The default is 10dp, converted to pixels once here.
        dividerHeight = dp(10);
        backgroundPaint.setColor(Color.LTGRAY);
        dividerPaint.setColor(Color.GRAY);
    }

    public ItemDividerDecoration setData(List<?> data) {
        // A null list becomes an empty one, so hasDivider stays false instead of throwing.
        this.data = data == null ? new ArrayList<>() : data;
        return this;
    }

    public ItemDividerDecoration setDividerHeight(int dp) {
        // Takes dp and stores pixels, so the field is always in pixels.
        dividerHeight = dp(dp);
        return this;
    }

    public ItemDividerDecoration setDividerColor(int color) {
        dividerPaint.setColor(color);
        return this;
    }

    public ItemDividerDecoration setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        return this;
    }

    private boolean hasDivider(int adapterPosition) {
        // With 3 items, positions 0 and 1 get a gap and position 2 does not. NO_POSITION (-1),
        // which a view being removed can report, fails the first test.
        return adapterPosition >= 0 && adapterPosition < data.size() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view)) ? dividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent.getChildAdapterPosition(child))) {
                int top = child.getBottom();
                // The band starts at the child's bottom edge, matching the bottom offset reserved
                // in getItemOffsets.
                c.drawRect(left, top, right, top + dividerHeight, backgroundPaint);
                // Overdraws the last pixel row of the band. With dividerHeight 30 and top 100, the
                // band covers 100 to 130 and the line covers 129 to 130.
                c.drawRect(left, top + dividerHeight - 1, right, top + dividerHeight, dividerPaint);
            }
        }
    }

    private int dp(int value) {
        // The cast truncates: 10dp at density 2.625 is 26.25, which gives 26 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
