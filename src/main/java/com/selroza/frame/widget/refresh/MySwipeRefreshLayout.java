/*
 * A SwipeRefreshLayout subclass that sets its spinner color to the platform's holo_blue_light. It
 * declines to intercept gestures that move more sideways than vertically, and it catches
 * exceptions thrown by the superclass touch handlers. It also refuses to start nested scrolling
 * while a refresh is showing.
 */
package com.selroza.frame.widget.refresh;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the ACTION_DOWN position of the current gesture. The MOVE angle test measures against
     * it.
     */
    private PointF downPoint = new PointF();

    public MySwipeRefreshLayout(Context context) {
        super(context);
        configureColors(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureColors(context);
    }

    private void configureColors(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 7947, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 7947, new Class[]{Context.class}, Void.TYPE);
        } else {
            final int resourceId = android.R.color.holo_blue_light;
            setColorSchemeResources(resourceId);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7948, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7948, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 解决冲突的重要代码
     *
     * @param ev
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7949, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7949, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            boolean result = false;
            try {
                // The superclass runs first on every event, so its own gesture tracking stays
                // current even when this method then returns false.
                result = super.onInterceptTouchEvent(ev);

                switch (MotionEventCompat.getActionMasked(ev)) {
                    case MotionEvent.ACTION_DOWN:
                        downPoint.x = ev.getX();
                        downPoint.y = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        final float xDiff = Math.abs(ev.getX() - downPoint.x);
                        final float yDiff = Math.abs(ev.getY() - downPoint.y);

                        // If the horizontal travel exceeds the vertical travel, interception is
                        // refused. For example, with dx 40 and dy 10 the ratio is 0.25, so the
                        // gesture is left to the children, whatever the superclass returned.
                        if ((yDiff / xDiff) < 1) {
                            return false;
                        }
                        break;
                }
            } catch (Exception ex) {
                // An exception from the superclass makes this method report interception, which
                // routes the rest of the gesture to onTouchEvent.
                return true;
            }

            return result;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7950, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7950, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            boolean result = true;
            try {
                // If the superclass throws, the exception is swallowed and true is returned, so
                // the gesture stays with this layout.
                result = super.onTouchEvent(ev);
            } catch (Exception ex) {
            }
            return result;
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (PatchProxy.isSupport(new Object[]{child, target, new Integer(axes)}, this, changeQuickRedirect, false, 7951, new Class[]{View.class, View.class, int.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{child, target, new Integer(axes)}, this, changeQuickRedirect, false, 7951, new Class[]{View.class, View.class, int.class}, Boolean.TYPE);
        } else {
            // While the spinner shows a refresh, nested scroll requests from descendants are
            // declined before the superclass sees them.
            return !isRefreshing() && super.onStartNestedScroll(child, target, axes);
        }
    }
}
