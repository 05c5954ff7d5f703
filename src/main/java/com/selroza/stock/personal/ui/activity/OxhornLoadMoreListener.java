package com.selroza.stock.personal.ui.activity;

import com.selroza.frame.widget.CustomRecyclerView;

/**
 * The horn list scrolled to its end: the next page.
 */
class OxhornLoadMoreListener implements CustomRecyclerView.OnLoadMoreListener {

    private final PersonalOxhornActivity activity;

    OxhornLoadMoreListener(PersonalOxhornActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadOxhorn(false, true);
    }
}
