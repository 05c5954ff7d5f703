package com.selroza.stock.personal.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * The latest-news page pulled down: loads it again from the server.
 */
class LatestRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final PersonalLatestNewsActivity activity;

    LatestRefreshListener(PersonalLatestNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refresh(false);
    }
}
