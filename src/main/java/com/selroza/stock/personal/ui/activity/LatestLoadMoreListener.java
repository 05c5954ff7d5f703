package com.selroza.stock.personal.ui.activity;

import com.selroza.frame.widget.CustomRecyclerView;

/**
 * The latest-news list scrolled to its end: the next page.
 */
class LatestLoadMoreListener implements CustomRecyclerView.OnLoadMoreListener {

    private final PersonalLatestNewsActivity activity;

    LatestLoadMoreListener(PersonalLatestNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadNews(false, true);
    }
}
