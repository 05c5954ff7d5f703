/*
 * Extends ScrollView so that every scroll change is checked against the content's limits and
 * reported to one optional OnBorderListener. onScrollChanged lets the framework update first and
 * then calls notifyBorder, which compares the scroll offset with the first child's measured
 * height. The bottom check wins over the top check. Callbacks repeat for each scroll event that
 * lands on a border, not just the first.
 */
package com.selroza.trade.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 滚动到顶部和底部时回调的 ScrollView
 */
public class BorderScrollView extends ScrollView {
    /**
     * When a Robust patch is assigned here and claims a method's index, each guarded method
     * forwards its arguments to the patch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 滚动边界的监听器
    private OnBorderListener listener;

    public void setOnBorderListener(OnBorderListener listener) {
        this.listener = listener;
    }

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.isSupport(new Object[]{l, t, oldl, oldt}, this, changeQuickRedirect, false, 240, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l, t, oldl, oldt}, this, changeQuickRedirect, false, 240, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
            // Runs after super, so getScrollY already returns the new offset t.
            notifyBorder();
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        if (PatchProxy.isSupport(new Object[]{screenState}, this, changeQuickRedirect, false, 241, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{screenState}, this, changeQuickRedirect, false, 241, new Class[]{int.class}, Void.TYPE);
        } else {
            super.onScreenStateChanged(screenState);
        }
    }

    /**
     * 判断滚动是否到达边界
     */
    private void notifyBorder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 242, new Class[0], Void.TYPE);
        } else {
            View view = getChildAt(0);// 内容view
            // Bottom test: content height 1000, view height 400 and scrollY 600 give 1000 <= 1000,
            // so onBottom fires. Content no taller than the view counts as bottom even at scrollY
            // 0, so onTop never fires then.
            if (view != null && view.getMeasuredHeight() <= getScrollY() + getHeight()) {
                if (listener != null) {
                    listener.onBottom();
                }
            } else if (getScrollY() == 0) {
                if (listener != null) {
                    listener.onTop();
                }
            }
        }
    }

    public interface OnBorderListener {
        void onTop();

        void onBottom();
    }
}
