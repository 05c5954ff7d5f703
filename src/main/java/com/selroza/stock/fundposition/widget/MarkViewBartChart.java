/*
 * Bar chart whose touch handling lets a finger drag the highlight across bars while a mostly
 * vertical swipe goes back to the scrolling parent. onTouchEvent stores the press point in
 * downX/downY, highlights the bar near the finger on each move and clears the highlight on release
 * or on a vertical swipe. drawMarkers then draws the marker for each highlighted entry at a fixed
 * height near the top instead of at the bar.
 */
package com.selroza.stock.fundposition.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.utils.NumberUtils;

public class MarkViewBartChart extends BarChart {

    /**
     * When downX and downY are both zero, no press is being tracked; release and a detected
     * vertical swipe reset them to zero.
     */
    private float downX = 0;
    private float downY = 0;

    private boolean moved = false;

    public MarkViewBartChart(Context context) {
        super(context);
    }

    public MarkViewBartChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkViewBartChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a mostly vertical swipe gives the gesture back to the parent
        boolean topBottomFlag = false;
        // The test runs only after a press is stored, so a press exactly at x or y zero counts as
        // none. For example, a press at (100,200) and a move to (110,270) give 70 minus 10, which
        // is 60 and over 50, so the gesture goes to the parent; a move to (130,240) gives 10 and
        // keeps highlighting.
        if ((downX != 0) && (downY != 0)) {
            if (Math.abs(event.getY() - downY) - Math.abs(event.getX() - downX) > 50) {
                topBottomFlag = true;
            }
        }
        if (topBottomFlag) {
            getParent().requestDisallowInterceptTouchEvent(false);
            // Resetting the press point makes later moves skip the vertical test until the next
            // down.
            downX = 0;
            downY = 0;
            highlightValues((Highlight[]) null);
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_UP:
                moved = false;
                downX = 0;
                downY = 0;
                highlightValues((Highlight[]) null);
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                // The touch point is moved 25dp down before the bar lookup.
                int postion = NumberUtils.dipToPx(getContext(), 25);
                highlightTouch(getHighlightByTouchPoint(event.getX(), event.getY() + postion));
                break;
            default:
                break;
        }
        // Any event that is not handed off blocks parent interception, and returning true keeps
        // the gesture coming to this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        float w = getMeasuredWidth();
        // if there is no marker view or drawing marker is disabled
        if (mMarkerView == null || !mDrawMarkerViews || !valuesToHighlight())
            return;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {

            Highlight highlight = mIndicesToHighlight[i];

            int xIndex = highlight.getXIndex();
            highlight.getDataSetIndex();

            // During an x animation, only indices inside the revealed part (mDeltaX times the
            // phase) get a marker.
            if (xIndex <= mDeltaX && xIndex <= mDeltaX * mAnimator.getPhaseX()) {

                Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);

                if (e == null || e.getXIndex() != mIndicesToHighlight[i].getXIndex())
                    continue;

                float[] pos = getMarkerPosition(e, highlight);

                if (!mViewPortHandler.isInBounds(pos[0], pos[1]))
                    continue;

                mMarkerView.refreshContent(e, highlight);

                mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());

                // The marker is placed 10dp right of the entry's x and at a fixed 40dp from the
                // top, whatever the entry's y; MarkerView.draw adds the marker's own offsets.
                float PostionX = pos[0] + NumberUtils.dipToPx(getContext(), 10);
                mMarkerView.draw(canvas, PostionX, NumberUtils.dipToPx(getContext(), 40));
            }
        }
    }

}
