/*
 * Item is a single name/value cell. Both constructors inflate a summary item layout into this
 * LinearLayout and keep its two TextViews. Callers then fill the cell through setName, setValue
 * and setValueColor. initView has to run before any of these setters, and both constructors make
 * sure it does.
 */
package com.selroza.market.detail.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 项目
 */
public class Item extends LinearLayout {
    /**
     * This Robust hot-fix hook is shared by every instance. When a patch installed here claims the
     * index of initView, setName or setValue (4155 to 4157), PatchProxy runs the patch and the
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView nameView;
    private TextView valueView;

    public Item(Context context) {
        super(context);
        initView();
    }

    public Item(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 4155,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 4155,
                    new Class[0], Void.TYPE);
            return;
        }
        // Inflating with this view as the root attaches the layout's views directly under it, so
        // the findViewById calls below search them. Both ids must exist in that layout, or the
        // field stays null and the setters fail on it.
        inflate(getContext(), MarketResources.Layout2.stock_detail_summary_item_layout, this);

        nameView = (TextView) findViewById(MarketResources.Id.item_name);
        valueView = (TextView) findViewById(MarketResources.Id.item_value);
    }

    public void setName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this,
                changeQuickRedirect, false, 4156,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this,
                    changeQuickRedirect, false, 4156,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        nameView.setText(name);
    }

    public void setValue(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this,
                changeQuickRedirect, false, 4157,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this,
                    changeQuickRedirect, false, 4157,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        valueView.setText(value);
    }

    /**
     * This method has no patch hook, unlike the others, so a Robust patch cannot replace it.
     */
    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }
}
