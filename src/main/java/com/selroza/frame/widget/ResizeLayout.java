/*
 * A LinearLayout that reports each size change to one optional listener, after the platform's own
 * onSizeChanged has run; a Robust redirect installed in changeQuickRedirect replaces the whole
 * callback, listener call included.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResizeLayout extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void setOnResizeListener(OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public interface OnResizeListener {
        void onResize(int w, int h, int oldW, int oldh);
    }

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Single listener slot: a later setOnResizeListener replaces the earlier one, and null turns
     * reporting off.
     */
    private OnResizeListener resizeListener;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 7977,
                new Class[]{int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 7977,
                    new Class[]{int.class, int.class, int.class, int.class}, void.class);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);

            // The listener gets the new width and height, then the old ones; on the first layout
            // the old values are 0.
            if (resizeListener != null) {
                resizeListener.onResize(w, h, oldw, oldh);
            }

        }
    }
}
