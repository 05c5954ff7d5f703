/*
 * Extends LineChart so that a press held for 500 ms without moving turns on point highlighting
 * that follows the finger, while the parent view may intercept other touches. onTouchEvent tracks
 * the gesture in the down point, moved, longPressed and lastX/lastY fields. It shares these with a
 * delayed runnable that flags the press and notifies the optional LongTouchListener. drawMarkers
 * places the marker view beside the highlighted point, on the side with more room and at a fixed
 * height, and writes the moved flag into the highlighted entry.
 */
package com.selroza.stock.portfolio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;

public class ProfitLineChart extends LineChart {

    /**
     * Touch-down point; moving more than 20 px from it in either axis cancels a pending long
     * press.
     */
    private float downX;
    private float downY;
    /**
     * Set by an early 20 px move or by a drag during a long press. Besides gating the cancel
     * check, drawMarkers stores it into each highlighted Entry's data.
     */
    private boolean moved;
    /**
     * True from the moment longPressRunnable runs until UP, CANCEL or an early 20 px move. While
     * it is true, the chart keeps the gesture and highlights the point under the finger.
     */
    private boolean longPressed = false;
    private Runnable longPressRunnable;
    private LongTouchListener longTouchListener = null;

    /**
     * Reference point for the vertical-swipe check. A 0 in either field means there is no
     * reference, so resetting them to 0 disables that check until the next DOWN seeds them.
     */
    private float lastX = 0;
    private float lastY = 0;


    public ProfitLineChart(Context context) {
        super(context);
        // Every constructor builds the runnable, because onTouchEvent posts and removes it on each
        // gesture.
        initLongPress();
    }

    public ProfitLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLongPress();
    }

    public ProfitLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLongPress();
    }

    public void setChartLongTouch(LongTouchListener listener) {
        // The listener is optional; with null, the long press still fires but notifies no one.
        longTouchListener = listener;
    }

    private void initLongPress() {
        // View.postDelayed runs this on the UI thread 500 ms after DOWN, unless UP, CANCEL or an
        // early move removed it first. It only flags the press and claims the gesture; the first
        // highlight comes with the next touch event.
        longPressRunnable = new Runnable() {
            public void run() {
                LogUtils2.log("LongPressView run: 长按点击了");
                longPressed = true;
                getParent().requestDisallowInterceptTouchEvent(true);

                if (longTouchListener != null) {
                    longTouchListener.onLongPress();
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Defaults to consuming the event. super.onTouchEvent is called only in the
        // vertical-release branch below, so the chart's built-in gesture handling is reached only
        // there.
        boolean flag = true;
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                //按下500毫秒后判定为长按
                postDelayed(longPressRunnable, 500);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends any long press: clear the flag, remove the highlight and cancel a press
                // that has not fired yet.
                longPressed = false;
                highlightValues((Highlight[]) null);
                removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                //滑动一定距离就不产生长按事件了，单纯滑动时不能请求parent不拦截事件
                if (!moved && (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20)) {
                    // A move beyond 20 px in x or y, made while moved is still false, abandons the
                    // long press so that ordinary swipes go to the parent.
                    moved = true;
                    longPressed = false;
                    highlightValues((Highlight[]) null);
                    removeCallbacks(longPressRunnable);
                }
                break;
        }

        //执行产生了长按事件
        if (longPressed) {
            //请求parent不拦截消息
            getParent().requestDisallowInterceptTouchEvent(true);

            //如果是竖向滑动，则放开操作
            if (lastX != 0
                    && lastY != 0
                    && (Math.abs(event.getY() - this.lastY) - Math.abs(event.getX() - lastX) > 50)) {
                // Vertical swipe during a long press. When vertical travel since the reference
                // point beats horizontal travel by over 50 px, the parent may intercept again, the
                // reference is cleared and the highlight is removed. For example, lastY 100 to y
                // 170 and lastX 200 to x 210 gives 70 − 10 = 60. If the parent then takes the
                // gesture, Android sends this view ACTION_CANCEL, which resets longPressed above.
                getParent().requestDisallowInterceptTouchEvent(false);
                lastX = 0;
                lastY = 0;
                highlightValues((Highlight[]) null);
                flag = super.onTouchEvent(event);
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Setting moved here keeps the 20 px check above from cancelling the press
                        // as the finger slides along the line.
                        moved = true;
                        // The highlight follows the finger, mapped from the touch position to a
                        // chart highlight.
                        highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
                        break;
                    case MotionEvent.ACTION_UP:
                        moved = false;
                        lastX = 0;
                        lastY = 0;
                        highlightValues((Highlight[]) null);
                        break;
                }
            }

        } else {
            // Without a long press, the parent may intercept, so a scroll container can take
            // ordinary drags.
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        return flag;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // The chart width decides which side of the highlighted point the marker is drawn on.
        float width = getMeasuredWidth();
        // if there is no marker view or drawing marker is disabled
        if (mMarkerView == null || !mDrawMarkerViews ||
                !valuesToHighlight())
            return;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {

            Highlight highlight = mIndicesToHighlight[i];

            int xIndex = highlight.getXIndex();
            highlight.getDataSetIndex();

            int deltaX = 0;

            // Skips highlights beyond the part of the x range revealed by the current animation
            // phase.
            if (xIndex <= mDeltaX &&
                    xIndex <= mDeltaX * mAnimator.getPhaseX()) {

                Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);

                if (e == null)
                    continue;

                // Replaces the entry's data object with the current moved flag, which
                // ProfitMarkView.refreshContent casts back to Boolean.
                e.setData(moved);
                // Skips the highlight when the entry found sits at a different x index.
                if (e.getXIndex() != mIndicesToHighlight[i].getXIndex()) continue;

                float[] pos = getMarkerPosition(e,
                        highlight);

                // The marker is drawn only when the highlighted point lies inside the chart's
                // content area.
                if (mViewPortHandler.isInBounds(pos[0], pos[1])) {

                    mMarkerView.refreshContent(e, highlight);
                    // Measuring and laying out before choosing a side is required, because deltaX
                    // uses the measured width.
                    mMarkerView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(),
                            mMarkerView.getMeasuredHeight());


                    // In the right half, the marker sits left of the point with a 10 dp gap; in
                    // the left half, it sits right of the point with the same gap. For example,
                    // width 1000, pos[0] 700, a 200 px marker and 10 dp = 30 px give x = 700 − 230
                    // = 470.
                    if (pos[0] > width / 2) {
                        deltaX = -(mMarkerView.getMeasuredWidth() + NumberUtils.dipToPx(getContext(), 10));
                    } else {
                        deltaX += NumberUtils.dipToPx(getContext(), 10);
                    }
                    // The vertical position is fixed at 25 dp whatever the point's y.
                    // ProfitMarkView's zero offsets leave both coordinates unchanged.
                    mMarkerView.draw(canvas, deltaX + pos[0], NumberUtils.dipToPx(getContext(), 25));

                }
            }
        }
    }

    /**
     * 长按监听
     */
    public interface LongTouchListener {
        public void onLongPress();
    }
}
