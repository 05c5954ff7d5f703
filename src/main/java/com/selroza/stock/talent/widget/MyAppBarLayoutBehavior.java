/*
 * Customises how the AppBarLayout handles flings so a running fling cannot fight a new nested
 * scroll. The Context constructor swaps the inherited fling scroller for its own OverScroller by
 * reflection. Each nested pre-scroll then aborts any fling still running on that scroller. During
 * non-touch (fling) nested scrolling, it stops the target's scroll once the bar offset reaches 0.
 * isUserScrolling is raised by non-touch pre-scrolls and cleared in onStopNestedScroll, and
 * interceptedScroll copies it on each intercept. The touch overrides only log and delegate to the
 * superclass.
 */
package com.selroza.stock.talent.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.jd.jr.stock.frame.utils.LogUtils2;

import java.lang.reflect.Field;

public class MyAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private OverScroller scroller;
    private boolean interceptedScroll;
    private boolean isUserScrolling;

    /**
     * This constructor skips injection, so scroller stays null and the abort step in
     * onNestedPreScroll does nothing.
     */
    public MyAppBarLayoutBehavior() {
    }

    public MyAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectScroller(context);
    }

    // 通过反射替换父类的 mScroller，以便在嵌套滑动时中止其动画
    private void injectScroller(Context context) {
        if (scroller == null) {
            scroller = new OverScroller(context);
            try {
                // The lookup climbs two levels above the runtime class, so subclassing this
                // behavior would search a different class. Any reflection failure is ignored,
                // leaving the parent's own scroller in place.
                Field mScrollerField = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
                mScrollerField.setAccessible(true);
                mScrollerField.set(this, scroller);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleTouchEvent(parent, child, ev);
    }

    public boolean handleInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Reset on each intercept, then raised only while a non-touch nested scroll is in
        // progress.
        interceptedScroll = false;
        if (isUserScrolling) {
            interceptedScroll = true;
        }
        LogUtils2.debug("MyAppBarLayoutBehavior", "onInterceptTouchEvent");
        return super.onInterceptTouchEvent(parent, child, ev);
    }


    public boolean handleTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils2.debug("MyAppBarLayoutBehavior", "ACTION_DOWN");
                break;
        }
        return super.onTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed,
            int type) {
        // TYPE_NON_TOUCH marks the fling phase of a nested scroll, as opposed to a finger drag.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            isUserScrolling = true;
        }
        // Stops any app bar fling still running so it does not keep moving the bar while the
        // nested child scrolls.
        if (scroller != null && scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }

        // 非触摸滑动时，AppBarLayout 偏移为 0 则停止嵌套滚动
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
            // An offset of 0 means the bar is fully expanded. Stopping the target's non-touch
            // scroll there ends the fling at that point.
            ViewCompat.stopNestedScroll(target, type);
        }

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        LogUtils2.debug("MyAppBarLayoutBehavior", "onNestedPreScroll");
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        LogUtils2.debug("MyAppBarLayoutBehavior", "onStartNestedScroll");
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        LogUtils2.debug("MyAppBarLayoutBehavior", "onNestedScroll");
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        LogUtils2.debug("MyAppBarLayoutBehavior", "onStopNestedScroll");
        // Both flags are cleared here, so the next intercept starts from false.
        isUserScrolling = false;
        interceptedScroll = false;
    }
}
