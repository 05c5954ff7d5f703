package com.selroza.stock.chart.ui.widget;

import android.view.View;

/**
 * A click on StockChartTabLayout's chart area: handed to the content click listener set with
 * setOnContentLayoutClickedListener, if any.
 */
class ContentLayoutClickHandler implements View.OnClickListener {

    private final StockChartTabLayout tabLayout;

    ContentLayoutClickHandler(StockChartTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View view) {
        if (tabLayout.contentClickListener != null) {
            tabLayout.contentClickListener.onContentClick(view);
        }
    }
}
