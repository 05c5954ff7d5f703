/*
 * A ViewPager that, at construction, reads the device's scaled touch slop (the distance in pixels
 * a touch must move before it counts as a drag) and otherwise measures exactly like its parent.
 */
package com.selroza.trade.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可嵌套使用的 ViewPager
 */
public class NestedChildViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int touchSlop;

    public NestedChildViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public NestedChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless a Robust patch claims this method, measuring is left to ViewPager unchanged.
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 255, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 255, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
