/*
 * StockChildFinanceTitleBar is a title bar whose constructors inflate a layout containing name,
 * code and subtitle text views plus a divider, and keep references to them. setData fills all
 * three texts at once, setSubtitle changes only the subtitle, and setDividerVisibility shows or
 * hides the divider. initView has to run before any of these setters, and every constructor calls
 * it.
 */
package com.selroza.market.detail.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A financial child page title bar
 */
public class StockChildFinanceTitleBar extends LinearLayout {
    /**
     * This Robust hot-fix hook lets a patch replace initView or any of the three setters by their
     * indexes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public StockChildFinanceTitleBar(Context context) {
        super(context);
        initView();
    }

    public StockChildFinanceTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StockChildFinanceTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * These fields are assigned only in initView. Each id must exist in
     * titlebar_stock_child_finance, or the matching setter fails on null.
     */
    private TextView nameView;
    private TextView codeView;
    private TextView subtitleView;
    private View dividerView;

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 4174,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 4174,
                    new Class[0], Void.TYPE);
            return;
        }
        inflate(getContext(), MarketResources.Layout2.titlebar_stock_child_finance, this);

        nameView = (TextView) findViewById(MarketResources.Id.stock_name);
        codeView = (TextView) findViewById(MarketResources.Id.stock_code);
        subtitleView = (TextView) findViewById(MarketResources.Id.stock_subtitle);
        dividerView = findViewById(MarketResources.Id.divider);
    }

    public void setDividerVisibility(int visibility) {
        // The int is boxed into an Integer for the patch argument array, while Integer.TYPE in the
        // signature array records the parameter as a primitive int.
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this,
                changeQuickRedirect, false, 4175,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this,
                    changeQuickRedirect, false, 4175,
                    new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // This expects View.VISIBLE, View.INVISIBLE or View.GONE.
        dividerView.setVisibility(visibility);
    }

    public void setData(String stockName, String stockCode, String subtitle) {
        if (PatchProxy.isSupport(new Object[]{stockName, stockCode, subtitle}, this,
                changeQuickRedirect, false, 4176,
                new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stockName, stockCode, subtitle}, this,
                    changeQuickRedirect, false, 4176,
                    new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // All three texts are set together, and TextView shows a null string as empty text.
        nameView.setText(stockName);
        codeView.setText(stockCode);
        subtitleView.setText(subtitle);
    }

    public void setSubtitle(String subtitle) {
        if (PatchProxy.isSupport(new Object[]{subtitle}, this,
                changeQuickRedirect, false, 4178,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{subtitle}, this,
                    changeQuickRedirect, false, 4178,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Name and code are left as setData last set them.
        subtitleView.setText(subtitle);
    }
}
