/*
 * A GridView that measures itself at its full content height instead of scrolling inside a limited
 * height. onMeasure keeps the caller's width spec and replaces the height spec with a very large
 * AT_MOST bound.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupGridView extends GridView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 7610, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 7610, new Class[]{int.class, int.class}, void.class);
            return;
        }
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits, because
        // the top two bits hold the mode, so GridView measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
