/*
 * Handles pull to refresh for MarketChangeTopCompanyActivity by reloading the rank list from page
 * one.
 */
package com.selroza.stock.market.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.jd.stock.R;

/** Pull to refresh: the list is requested again from its first page. */
class CompanyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final MarketChangeTopCompanyActivity activity;

    CompanyRefreshListener(MarketChangeTopCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ((SwipeRefreshLayout) activity.findViewById(R.id.srl_market_change_top_company)).setRefreshing(false);
        activity.recyclerView.setPageNum(1);
        // The second false marks a fresh load, where the load-more listener passes true.
        activity.loadData(false, false);
    }
}
