/*
 * A ScrollView that forwards its touch, intercept and scroll-change events to a ScrollHandler
 * created with this view. Every constructor creates that handler, so the handler is never null
 * when events arrive.
 */
package com.jd.jr.autodata.exposure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.jd.jr.autodata.exposure.listener.OnScrollListener;
import com.jd.jr.autodata.exposure.manager.ScrollHandler;

/**
 * 曝光量统计-ScrollView版
 */
public class ExposureScrollView extends ScrollView {

    private ScrollHandler mHandleScroll;

    public ExposureScrollView(Context context) {
        super(context);
        mHandleScroll = new ScrollHandler(this);
    }

    public ExposureScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandleScroll = new ScrollHandler(this);
    }

    public ExposureScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHandleScroll = new ScrollHandler(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The handler sees each touch event before ScrollView handles it. The return value is
        // ScrollView's own and is not affected by the handler.
        mHandleScroll.handleTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The intercept decision is likewise left to ScrollView; the handler only observes the
        // event.
        mHandleScroll.handleInterceptTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the handler reads the scroll state after the base class has
        // processed the change.
        super.onScrollChanged(l, t, oldl, oldt);
        mHandleScroll.handleScrollChanged();
    }

    /**
     * 设置scroll 监听器
     */
    public void setOnScrollListener(OnScrollListener scrollListener) {
        mHandleScroll.setOnScrollListener(scrollListener);
    }
}
