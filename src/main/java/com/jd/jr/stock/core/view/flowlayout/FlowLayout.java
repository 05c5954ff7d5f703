/*
 * Lays out its visible children in rows, left to right, wrapping to a new row when the next child
 * would pass the right edge. onMeasure and onLayout walk the children with the same wrap rule, so
 * the measured height matches the rows that get laid out. Children marked GONE are skipped, and
 * margins count toward each child's size. Every child must carry MarginLayoutParams; the three
 * generate methods and checkLayoutParams make sure of that.
 */
package com.jd.jr.stock.core.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out in rows, left to right, starting a new row where a child no longer fits. */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width children may fill, excluding both paddings; x below counts from 0 against it.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Each child is measured against the full parent spec minus padding and its own
            // margins. No used width is passed, so a child is not narrowed to fit the rest of its
            // row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test keeps a child wider than the whole row from leaving an empty row
            // before it; that child gets a row to itself. Example with maxWidth 300: widths 120,
            // 120 and 100 put the third child on a second row, since 240 + 100 > 300.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            // Tracks the longest row, so the view can wrap its content when the width is not
            // exact.
            widest = Math.max(widest, x);
        }
        // The last row is added here because the loop only adds a row's height when it wraps.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the desired size under AT_MOST or UNSPECIFIED limits and takes the
        // spec size when it is EXACTLY.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Here x starts at paddingLeft and is compared with width minus right padding. That is the
        // same test as in onMeasure, which compared from 0 against width minus both paddings.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Mirrors the x > 0 test of onMeasure, so an oversized child is not preceded by an
            // empty row.
            if (x > getPaddingLeft() && x + w > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // The child is placed inside its margin box, using the size from onMeasure.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            // The row height includes vertical margins, so the next row starts below the tallest
            // margin box.
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get MarginLayoutParams, so the casts in onMeasure and onLayout
        // succeed.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams) before a child is added.
        return p instanceof MarginLayoutParams;
    }
}
