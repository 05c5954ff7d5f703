/*
 * Lays out a card for financial data by inflating its item layout into itself and keeping
 * references to the title and content views. Every constructor calls initView, so the children
 * exist however the view is created.
 */
package com.selroza.market.detail.hk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selroza.market.MarketResources;
import com.selroza.market.view.StockTitle1;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 财务视图
 */

public class FinanceCardView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private StockTitle1 titleView;

    private LinearLayout contentView;


    public FinanceCardView(Context context) {
        super(context);
        initView();
    }

    public FinanceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FinanceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // If a Robust patch is registered for this method, PatchProxy runs it instead and the
        // inflation below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4398, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4398, new Class[0], Void.TYPE);
            return;
        }
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so the findViewById calls below search them.
        inflate(getContext(), MarketResources.Layout2.layout_finance_card_item_view, this);
        titleView = (StockTitle1) findViewById(MarketResources.Id.title);
        contentView = (LinearLayout) findViewById(MarketResources.Id.content);
    }
}
