/*
 * Frame that, when clicking is enabled, takes touch-down events away from its children everywhere
 * except a 50 by 20 dp strip in the top-right corner, so the frame itself handles them. Touches
 * inside that strip still reach the children. With clicking disabled it acts as a plain
 * FrameLayout.
 */
package com.selroza.stock.chart.ui.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.utils.DensityUtils;

public class StockChartContentFramlayout extends FrameLayout {
    private boolean clickEnabled;
    private float downX, downY;
    private RectF clickRect = new RectF();
    private int rightWidth, rightHeight;

    public StockChartContentFramlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightWidth = DensityUtils.dipToPx(context, 50);
        rightHeight = DensityUtils.dipToPx(context, 20);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!clickEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // The hit area is rebuilt on each event from the current width, so it follows size
        // changes.
        clickRect.top = 0;
        clickRect.bottom = rightHeight;
        clickRect.right = getWidth();
        clickRect.left = getWidth() - rightWidth;
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Only ACTION_DOWN is decided here; returning true for a down outside the strip
                // sends the rest of that gesture to this frame instead of its children.
                if (clickRect != null && clickRect.contains(downX, downY)) {
                    //按钮在点击范围内，不拦截
                    return super.onInterceptTouchEvent(ev);
                }else if(clickEnabled) {
                    //非按钮区点击消费掉
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Read on every intercept, so it can be changed at any time.
     */
    public void setClickedEnable(boolean bool) {
        this.clickEnabled = bool;
    }
}
