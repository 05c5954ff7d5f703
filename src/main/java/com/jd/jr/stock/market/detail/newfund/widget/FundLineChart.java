/*
 * Line chart with a press-and-hold scrub gesture. Holding still for 500 ms makes the highlight
 * follow the finger, and drawMarkers then draws a chart-wide marker at the top. onTouchEvent posts
 * longTouchRunnable on ACTION_DOWN. The runnable sets isLongTouch and stops the parent from
 * intercepting, so later MOVE events become highlightValue calls that drawMarkers renders.
 * isMoving is shared by both paths: each highlighted entry carries it as its data, so the marker
 * can tell a drag from a still press. Lifting, cancelling or an early drag clears the highlight.
 */
package com.jd.jr.stock.market.detail.newfund.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 基金折线图表，支持长按
 */
public class FundLineChart extends LineChart {

    /**
     * Called once per gesture, when the 500 ms hold completes, after the parent has been told not
     * to intercept.
     */
    private OnChartLongTouchListener longTouchListener = null;//长按事件
    private boolean isLongTouch = false;
    /**
     * Position of the ACTION_DOWN; the 20 px early-drag threshold is measured from here.
     */
    private float touchDownX;
    private float touchDownY;
    // 记录上次触屏的位置(X轴)
    private float lastTouchX = 0;
    // 记录上次触屏的位置(Y轴)
    private float lastTouchY = 0;
    /**
     * Set by an early drag or by any MOVE during a scrub, and cleared only on ACTION_DOWN or lift
     * during a scrub; while true the 20 px cancel check is skipped.
     */
    private boolean isMoving = false;
    private Runnable longTouchRunnable;

    public void setChartLongTouch(OnChartLongTouchListener listener) {
        this.longTouchListener = listener;
    }

    /**
     * Each constructor builds one Runnable instance, and the same instance must be used so
     * removeCallbacks can cancel the pending post.
     */
    private void initLongTouch() {
        longTouchRunnable  = new Runnable() {
            @Override
            public void run() {
                isLongTouch = true;
                // Claims the gesture at once so a scrolling parent cannot take the following
                // events; the highlight itself is only set on the next MOVE.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (longTouchListener != null) longTouchListener.onLongTouch();
            }
        };
    }

    /**
     * Draws the marker at the top-left corner, measured to the chart's full width, instead of at
     * the touched point.
     */
    @Override
    protected void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || !mDrawMarkerViews || !valuesToHighlight())
            return;

        // 绘制高亮显示
        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight mHighlight = mIndicesToHighlight[i];
            int xIndex = mHighlight.getXIndex();
            // Skips highlights past the data or past the part revealed by the X animation; e.g.
            // with mDeltaX 100 and phase 0.5, indices above 50 are not drawn.
            if(xIndex <= mDeltaX && xIndex <= mDeltaX * mAnimator.getPhaseX()) {
                Entry entry = mData.getEntryForHighlight(mIndicesToHighlight[i]);
                if (entry == null || entry.getXIndex() != mIndicesToHighlight[i].getXIndex())
                    continue;
                // FundMarkView reads this flag back from the entry's data.
                entry.setData(isMoving);//是否在滑动
                float[] pos = getMarkerPosition(entry, mHighlight);
                // check bounds
                if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                    continue;
                }
                mMarkerView.refreshContent(entry, mHighlight);
                // Width is forced to the chart's measured width and height left unspecified, so
                // the marker layout sizes its own height.
                mMarkerView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
                mMarkerView.draw(canvas, 0f, 0f);
            }
        }
    }

    public FundLineChart(Context context) {
        super(context);
        initLongTouch();
    }

    public FundLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLongTouch();
    }

    public FundLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLongTouch();
    }

    /**
     * 触摸方式
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays true unless a scrub hands the event to the base chart, so outside a scrub the
        // event is consumed without running LineChart's own touch handling.
        boolean consumed = true;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMoving = false;
                touchDownX =x;
                touchDownY =y;
                lastTouchX = x;
                lastTouchY = y;
                postDelayed(longTouchRunnable, 500);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isLongTouch = false;
                highlightValues((Highlight[]) null);
                removeCallbacks(longTouchRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // Down at (100,100) then a move to (125,105) gives a 25 px X offset, so the
                // pending hold is cancelled. During a scrub the first MOVE sets isMoving, which
                // keeps later moves out of this check.
                if(!isMoving && (Math.abs(touchDownX- x) > 20 || Math.abs(touchDownY - y) > 20)){
                    isMoving = true;
                    isLongTouch = false;
                    highlightValues((Highlight[]) null);
                    removeCallbacks(longTouchRunnable);
                }
                break;
        }

        if (isLongTouch) {// 判断是长按事件在继续
            getParent().requestDisallowInterceptTouchEvent(true);
            // lastTouch is not updated on MOVE, so this compares against the down point. Moving
            // from (100,100) to (110,170) gives 70 - 10 = 60 > 50, a mostly vertical swipe, so the
            // scrub ends and the event goes to the base chart. A zero coordinate skips the
            // comparison.
            if (lastTouchX == 0 || lastTouchY == 0 || Math.abs(event.getY() - lastTouchY) - Math.abs(event.getX() - lastTouchX) <= 50) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
                        isMoving = false;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        isMoving = true;
                        highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
                        break;
                    case MotionEvent.ACTION_UP:

                        isMoving = false;
                        lastTouchX = 0;
                        lastTouchY = 0;
                        highlightValues((Highlight[]) null);
                        break;
                }
            } else {
                // Gives the vertical swipe back to the parent.
                getParent().requestDisallowInterceptTouchEvent(false);
                lastTouchX = 0;
                lastTouchY = 0;
                highlightValues((Highlight[]) null);
                consumed = super.onTouchEvent(event);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return consumed;
    }

    /**
     * 长按接口
     */
    public interface OnChartLongTouchListener {
        void onLongTouch();
    }
}
