package com.selroza.stock.news.ui.activity;

/** Ends StockMarketHotspotListActivity's pull-to-refresh when its page request ends. */
class HotspotListTaskListener extends RefreshEndListener {

    HotspotListTaskListener(StockMarketHotspotListActivity activity) {
        super(activity.refreshLayout);
    }
}
