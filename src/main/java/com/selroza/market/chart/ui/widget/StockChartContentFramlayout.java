/*
 * A content frame that, when enabled, takes over every touch gesture starting outside a small hot
 * area in its top-right corner, so the gesture reaches this layout's own touch handling and click
 * listener instead of its children. Gestures that start inside that corner, and all gestures while
 * it is disabled, go to the children as in a plain FrameLayout.
 */
package com.selroza.market.chart.ui.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jd.jr.stock.frame.utils.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StockChartContentFramlayout extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private RectF clickRect = new RectF();
    private float downX, downY;
    /**
     * Size of the corner hot area in pixels, converted from 50 by 20 dp once at construction.
     */
    private int clickWidth;
    private int clickHeight;

    /**
     * False until setClickedEnable is called, so interception is off by default.
     */
    private boolean clickEnable;

    public StockChartContentFramlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickWidth = DensityUtils.dip2px(context, 50.0F);
        clickHeight = DensityUtils.dip2px(context, 20.0F);
    }

    public void setClickedEnable(boolean clickedEnable) {
        this.clickEnable = clickedEnable;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3541, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();

        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 3542, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 3542, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (clickEnable) {
            // Rebuilt on every event because getWidth() changes with layout.
            clickRect.top = 0;
            clickRect.bottom = clickHeight;
            clickRect.right = getWidth();
            clickRect.left = getWidth() - clickWidth;

            float x = ev.getX();
            float y = ev.getY();

            // Only ACTION_DOWN decides; returning true there makes the framework send the rest of
            // the gesture to this view's onTouchEvent. Example: a width of 1080 px at density 3
            // gives a rect from about x 930 to 1080 and y 0 to 60, so a down at (1000, 30) goes to
            // the children and a down at (500, 30) is intercepted.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    if (clickRect != null && clickRect.contains(downX, downY)) {
                        return super.onInterceptTouchEvent(ev);
                    }
                    if (clickEnable) {
                        return true;
                    }
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
