/*
 * Wraps a DoubleFilterView in a full-width, wrap-height popup that takes focus and closes on an
 * outside touch. The categories are read from the owning activity each time showCategories runs:
 * once at construction and again on every update(). Calling update() after the activity's category
 * request returns therefore fills a popup that opened empty.
 */
package com.selroza.market.quotes.ui.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selroza.market.quotes.ui.activity.USMarketEtfListActivity;
import com.selroza.stock.market.bean.USEtfCategoryBean;

/**
 * The ETF list's category picker dropped below the title: a DoubleFilterView over the categories
 * the list page has loaded; update() shows the ones that arrived while it was open.
 */
public class FilterPopupWindow extends PopupWindow {

    private final USMarketEtfListActivity activity;
    private final DoubleFilterView filterView;

    public FilterPopupWindow(USMarketEtfListActivity activity, DoubleFilterView.OnFilterItemClickListener listener) {
        super(activity);
        this.activity = activity;
        filterView = new DoubleFilterView(activity);
        filterView.setOnFilterItemClickListener(listener);
        setContentView(filterView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is set so that outside touches can dismiss the popup, and the transparent
        // colour keeps the content's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showCategories();
    }

    private void showCategories() {
        USEtfCategoryBean categories = activity.getCategoryBean();
        // Null, missing or empty data leaves whatever the view already shows.
        if (categories != null && categories.data != null && !categories.data.isEmpty()) {
            filterView.setCategories(categories);
        }
    }

    @Override
    public void update() {
        showCategories();
        // Categories are applied before super.update() so the popup is laid out with them.
        super.update();
    }
}
