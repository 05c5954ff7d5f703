/*
 * Draws group headers for a list whose entries implement SuspensionItem. getItemOffsets reserves
 * headerHeight above each item whose isShowSuspension is true. onDraw paints a band with that
 * item's tag in the reserved space. onDrawOver then paints one more band at the top of the list,
 * for the nearest group start at or before the first visible item, so the current group stays
 * visible while scrolling. Adapter positions are turned into data indexes by subtracting offset.
 * Size and padding setters take dp or sp and store pixels.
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

import com.jd.jr.stock.core.view.suspension.SuspensionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Group headers for a list of {@link SuspensionItem}s: a band with the item's tag above each item
 * that shows one, and the current group's band kept at the top while the list scrolls.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    /**
     * Entries that are not SuspensionItem are allowed; itemAt treats them as having no header.
     */
    private List<?> data = new ArrayList<>();
    private int headerHeight;
    private int paddingLeft;
    /**
     * Subtracted from every adapter position before indexing data; it stays 0 unless setOffset is
     * called.
     */
    private int offset;

    public ListItemDecoration(Context context) {
        this.context = context;
        headerHeight = dp(30);
        paddingLeft = dp(15);
        textPaint.setTextSize(sp(14));
        textPaint.setColor(Color.GRAY);
        backgroundPaint.setColor(Color.LTGRAY);
    }

    public ListItemDecoration setData(List<?> data) {
        // A null list becomes an empty one, so itemAt returns null for every position.
        this.data = data == null ? new ArrayList<>() : data;
        return this;
    }

    public ListItemDecoration setTextSize(int sp) {
        textPaint.setTextSize(sp(sp));
        return this;
    }

    public ListItemDecoration setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public ListItemDecoration setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        return this;
    }

    public ListItemDecoration setPaddingLeft(int dp) {
        paddingLeft = dp(dp);
        return this;
    }

    /** Adapter positions before the first data item (a header view); 0 when there is none. */
    public ListItemDecoration setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    private SuspensionItem itemAt(int adapterPosition) {
        // Example with offset 1: adapter position 0 is the header view and gives index -1, so it
        // has no data item; position 1 maps to data index 0.
        int index = adapterPosition - offset;
        // Covers NO_POSITION, header or footer positions and entries of other types, so callers
        // only need a null check.
        if (index < 0 || index >= data.size() || !(data.get(index) instanceof SuspensionItem)) {
            return null;
        }
        return (SuspensionItem) data.get(index);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        SuspensionItem item = itemAt(parent.getChildAdapterPosition(view));
        // The space goes on top only, so the header band sits directly above its item.
        outRect.set(0, item != null && item.isShowSuspension() ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            SuspensionItem item = itemAt(parent.getChildAdapterPosition(child));
            if (item != null && item.isShowSuspension()) {
                // The band is drawn in the headerHeight pixels reserved above the child, ending at
                // the child's top edge.
                drawHeader(c, parent, child.getTop() - headerHeight, item.getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no children there is no first position to search from.
        if (parent.getChildCount() == 0) {
            return;
        }
        // If the first child is a header view, its position is below offset and the loop below
        // does not run, so no sticky band is drawn.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        // The sticky band shows the tag of the group the first visible item belongs to.
        for (int p = position; p >= offset; p--) {
            // Walks backwards until it reaches the item that starts the group. If none is found
            // down to offset, nothing is drawn.
            SuspensionItem item = itemAt(p);
            if (item != null && item.isShowSuspension()) {
                // Always drawn at the very top, so the next group's band scrolls under it rather
                // than pushing it up.
                drawHeader(c, parent, 0, item.getSuspensionTag());
                return;
            }
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String tag) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // fm.top is negative and fm.bottom positive, so this centres the text vertically. With
        // headerHeight 90, top -40 and bottom 10, the baseline is 60 and the text spans 20 to 70,
        // leaving 20 pixels above and below.
        float baseline = top + (headerHeight - fm.bottom - fm.top) / 2;
        // A null tag is drawn as an empty string, so the band appears without text.
        c.drawText(tag == null ? "" : tag, parent.getPaddingLeft() + paddingLeft, baseline, textPaint);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }
}
