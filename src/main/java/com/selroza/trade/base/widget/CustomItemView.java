/*
 * A centred LinearLayout that inflates its item layout into itself and keeps references to the two
 * text views found there; every constructor runs the same setup in initView.
 */
package com.selroza.trade.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义的 View
 */
public class CustomItemView extends LinearLayout {
    /**
     * Robust patch slot: when a patch set here claims initView's index, the constructors run the
     * patch instead of the inflation below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private TextView tipView;

    public CustomItemView(Context context) {
        super(context);
        initView();
    }

    public CustomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 243, new Class[0], Void.TYPE);
        } else {
            // Passing this as root attaches the inflated views directly as children, so the
            // findViewById calls below find them.
            inflate(getContext(), AppResources.LayoutRes.layout_custom_item_view, this);

            // 设置居中
            setGravity(Gravity.CENTER);

            // 初始化标题信息
            titleView = (TextView) findViewById(AppResources.IdRes.tv1);
            tipView = (TextView) findViewById(AppResources.IdRes.tv2);
        }
    }
}
