package com.selroza.stock.market.ui.activity;

import com.selroza.frame.widget.CustomRecyclerView;

/** Scrolled to the end: the next page is requested and appended. */
class CompanyLoadMoreListener implements CustomRecyclerView.OnLoadMoreListener {

    private final MarketChangeTopCompanyActivity activity;

    CompanyLoadMoreListener(MarketChangeTopCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.recyclerView.setLoading(true);
        activity.loadData(false, true);
    }
}
