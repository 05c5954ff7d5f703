/*
 * A RelativeLayout that reports each size change to one optional listener, after the platform's
 * own onSizeChanged has run; a Robust redirect installed in changeQuickRedirect replaces the whole
 * callback. Its listener interface is declared inside this class.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResizeRelativeLayout extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Single listener slot: setOnResizeListener replaces it, and null turns reporting off.
     */
    private OnResizeListener resizeListener;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 7978,
                new Class[]{int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 7978,
                    new Class[]{int.class, int.class, int.class, int.class}, void.class);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);

            // Reports new width and height, then the old ones, which are 0 on the first layout.
            if (resizeListener != null) {
                resizeListener.onResize(w, h, oldw, oldh);
            }

        }
    }

    /**
     * 尺寸变化监听器
     */
    public interface OnResizeListener {
        void onResize(int w, int h, int oldW, int oldh);
    }

    public void setOnResizeListener(OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }
}
