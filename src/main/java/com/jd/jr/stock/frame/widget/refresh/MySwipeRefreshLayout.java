/*
 * SwipeRefreshLayout that refuses gestures moving more sideways than vertically, so horizontal
 * lists inside it can scroll, and that declines nested scrolling while a refresh runs. Exceptions
 * from the base touch handling are caught in all three touch methods and turned into fixed results
 * instead of propagating.
 */
package com.jd.jr.stock.frame.widget.refresh;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jd.jr.stock.frame.app.AppConfig2;

/**
 * 继承SwipeRefreshLayout，横向滑动为主时不拦截触摸事件
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Press position recorded on each ACTION_DOWN, for comparison on later moves.
     */
    private PointF downPoint = new PointF();

    public MySwipeRefreshLayout(Context context) {
        super(context);
        setupColors(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupColors(context);
    }

    private void setupColors(Context context) {
        setColorSchemeResources(android.R.color.holo_blue_light);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        boolean result = false;
        try {
            // An exception here is swallowed and the event is reported as unhandled; the trace
            // prints only when AppConfig2.isDebug is set.
            result = super.dispatchTouchEvent(ev);
        }catch (Exception e){
            if(AppConfig2.isDebug){
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        try {
            // The base class runs first on every event, so its own drag tracking stays current
            // even when its answer is then overridden.
            flag = super.onInterceptTouchEvent(ev);
            switch (MotionEventCompat.getActionMasked(ev)) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.x = ev.getX();
                    downPoint.y = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                        float dX, dY;
                        dX = Math.abs(ev.getX() - downPoint.x);
                        dY = Math.abs(ev.getY() - downPoint.y);
                        // A ratio below 1 means the move is more horizontal than vertical: dX 30
                        // and dY 10 give 0.33, and the gesture is left to the child. With dX 0 the
                        // ratio is infinite or NaN, and the base answer stands.
                        if(dY/dX < 1){
                            flag = false;
                        }
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
            // On failure the event is intercepted, so the gesture goes to this layout's
            // onTouchEvent.
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        boolean temp = true;
        try {
            temp = super.onTouchEvent(evt);
        } catch (Exception e) {

        }
        // A failing base call reports the event as consumed.
        return temp;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Nested scrolls from children are declined for as long as a refresh is in progress.
        return !isRefreshing() && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }
}
