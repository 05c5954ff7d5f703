package com.selroza.stock.market.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.stock.c.d;
import com.github.mikephil.stock.charts.LineChart;
import com.github.mikephil.stock.data.Entry;
import com.jd.jr.stock.frame.utils.NumberUtils;

/**
 * 折线图的自定义View
 */

public class MarkViewLineChart extends LineChart {

    /**
     * 0 means "no press recorded". A press at exactly x=0 or y=0 counts as no press, so the
     * vertical test below is skipped for that gesture.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * true only after an ACTION_MOVE in the current gesture, and passed to each drawn entry in
     * c().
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
        // Stays true unless the vertical branch runs, which returns super's result instead.
        boolean result = true;
        //滑动策略： 开始初始值都为0， 每次点下记录坐标，结束后重置坐标
        //上下滑动： 当"手指上下坐标改变量" 减去 "手指左右坐标改变量" 大于50 判定是垂直方向，交给父View处理
        //左右滑动：ACTION_MOVE 时按触点设置高亮以显示 markView，手指抬起时清除
        if (0 != touchDownX && 0 != touchDownY && Math.abs(event.getY() - touchDownY) - Math.abs(event.getX() - touchDownX) > 50) {
            //允许父View拦截事件
            getParent().requestDisallowInterceptTouchEvent(false);
            // Resetting here keeps the vertical test from firing again until the next ACTION_DOWN.
            touchDownX = 0;
            touchDownY = 0;
            a((d[]) null);
            result = super.onTouchEvent(event);
        } else {
            // Other actions, including ACTION_CANCEL, change no state here.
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
                    a((d[]) null);
                    break;
                case MotionEvent.ACTION_MOVE:
                    markerActive = true;
                    d highlights = a(event.getX(), event.getY());
                    a(highlights);
                    break;
            }
            //父view不拦截事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return result;
    }

    @Override
    protected void c(Canvas canvas) {
        float width = getMeasuredWidth();
        //没有 MarkerView 或没有高亮值时不绘制
        if (Q == null || !P || !u()) return;
        //每个不同的线都需要显示 MarkerView
        for (int i = 0; i < O.length; i++) {
            d highlight = O[i];
            int xIndex = highlight.b();
            highlight.a();

            if (xIndex <= B && xIndex <= B
                    * M.b()) {
                Entry e = v_2.a(O[i]);

                if (e != null) {
                    e.a(markerActive);
                    if (e.h() == O[i].b()) {
                        float[] pos = a(e, highlight);

                        if (L.c(pos[0], pos[1])) {

                            Q.a(e, highlight);
                            // Measuring with UNSPECIFIED before layout makes getMeasuredWidth()
                            // below return the content width needed for left-side placement.
                            Q.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                            Q.layout(0, 0, Q.getMeasuredWidth(), Q.getMeasuredHeight());
                            //根据在中间线哪一侧确定显示在左边还是右边
                            float markViewX = 0;
                            // Past the middle, the view ends left of the point by its width plus
                            // the gap. With width 1000, pos 700, view width 200 and gap 30, x =
                            // 470. Otherwise it starts gap pixels right of the point.
                            if (pos[0] > width / 2) {
                                markViewX = pos[0] - Q.getMeasuredWidth() - NumberUtils.a(getContext(), 10);
                            } else {
                                markViewX = pos[0] + NumberUtils.a(getContext(), 10);
                            }
                            // The vertical position is fixed and does not follow pos[1].
                            Q.a(canvas, markViewX, NumberUtils.a(getContext(), 25));
                        }
                    }
                }
            }
        }
    }

}
