/*
 * Line chart that shows its marker only while the finger drags sideways. onTouchEvent records the
 * down point and highlights the value under the finger on each move. It clears the highlight on
 * release. Once vertical travel exceeds horizontal travel by more than 50 px, it lets the parent
 * intercept again, so a scrolling container can take over. drawMarkers then stamps each
 * highlighted entry with markerActive and places the marker on the side of the chart's vertical
 * midline away from the highlighted point.
 */
package com.selroza.stock.market.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.utils.NumberUtils;

/**
 * 折线图的自定义View
 */

public class MarkViewLineChart extends LineChart {

    /**
     * A value of 0 in both coordinates means no down point is recorded, so the vertical-swipe test
     * is skipped until ACTION_DOWN stores a position.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * true only after an ACTION_MOVE in the current gesture, and passed to each drawn entry in
     * drawMarkers().
     */
    private boolean markerActive = false;

    public MarkViewLineChart(Context context) {
        super(context);
    }

    public MarkViewLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkViewLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays true in the else branch, so the chart consumes every event it does not hand to the
        // parent.
        boolean result = true;
        //滑动策略： 开始初始值都为0， 每次点下记录坐标，结束后重置坐标
        //上下滑动： 当"手指上下坐标改变量" 减去 "手指左右坐标改变量" 大于50 判定是垂直方向，交给父View处理
        //左右滑动：ACTION_MOVE 时按触点设置高亮以显示 markView，手指抬起时清除
        if (0 != touchDownX && 0 != touchDownY && Math.abs(event.getY() - touchDownY) - Math.abs(event.getX() - touchDownX) > 50) {
            //允许父View拦截事件
            getParent().requestDisallowInterceptTouchEvent(false);
            // Resetting the down point makes the following events of this gesture skip the
            // vertical test.
            touchDownX = 0;
            touchDownY = 0;
            // Clears the highlight so the marker disappears as soon as the gesture turns vertical.
            highlightValues((Highlight[]) null);
            // Only this branch passes the event to LineChart's own touch handling; the else branch
            // handles it entirely here.
            result = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    markerActive = false;
                    break;
                case MotionEvent.ACTION_UP:
                    markerActive = false;
                    touchDownX = 0;
                    touchDownY = 0;
                    highlightValues((Highlight[]) null);
                    break;
                case MotionEvent.ACTION_MOVE:
                    markerActive = true;
                    Highlight highlights = getHighlightByTouchPoint(event.getX(), event.getY());
                    highlightValue(highlights);
                    break;
            }
            //父view不拦截事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return result;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        float width = getMeasuredWidth();
        //没有 MarkerView 或没有高亮值时不绘制
        if (mMarkerView == null || !mDrawMarkerViews || !valuesToHighlight()) return;
        //每个不同的线都需要显示 MarkerView
        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight highlight = mIndicesToHighlight[i];
            int xIndex = highlight.getXIndex();
            highlight.getDataSetIndex();

            // Skips indices past the data range or past the animated portion, e.g. with mDeltaX 10
            // and phase 0.5 only indices up to 5 are drawn.
            if (xIndex <= mDeltaX && xIndex <= mDeltaX
                    * mAnimator.getPhaseX()) {
                Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);

                if (e != null) {
                    // Overwrites the entry's data object with a Boolean on every draw, so anything
                    // stored there earlier is replaced.
                    e.setData(markerActive);
                    if (e.getXIndex() == mIndicesToHighlight[i].getXIndex()) {
                        float[] pos = getMarkerPosition(e, highlight);

                        if (mViewPortHandler.isInBounds(pos[0], pos[1])) {

                            mMarkerView.refreshContent(e, highlight);
                            // UNSPECIFIED specs let the marker take its own wanted size before it
                            // is laid out at the origin.
                            mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
                            //根据在中间线哪一侧确定显示在左边还是右边
                            float markViewX = 0;
                            // For a 1000 px wide chart and a point at x = 700, the marker's right
                            // edge sits 10 dp left of the point. A point at 300 puts its left edge
                            // 10 dp to the right.
                            if (pos[0] > width / 2) {
                                markViewX = pos[0] - mMarkerView.getMeasuredWidth() - NumberUtils.dipToPx(getContext(), 10);
                            } else {
                                markViewX = pos[0] + NumberUtils.dipToPx(getContext(), 10);
                            }
                            // The vertical position is fixed at 25 dp from the top, whatever the
                            // height of the highlighted point.
                            mMarkerView.draw(canvas, markViewX, NumberUtils.dipToPx(getContext(), 25));
                        }
                    }
                }
            }
        }
    }

}
