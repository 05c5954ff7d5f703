/*
 * Measures a ListView at the full height of all its rows instead of the height its parent offers.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description :按全部内容测量高度，使ListView不需要在内部滚动
 */
public class MeasureListView extends ListView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MeasureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 7773, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 7773, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            // The incoming height spec is discarded. AT_MOST with a huge bound lets ListView
            // measure every row and sum their heights, and the shift by 2 keeps the size within
            // the bits a MeasureSpec leaves beside its mode.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
