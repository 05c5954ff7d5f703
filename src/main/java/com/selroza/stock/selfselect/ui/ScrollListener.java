package com.selroza.stock.selfselect.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * The stock page's pull-to-refresh on SelfSelectFragment: loads the lists again.
 */
class ScrollListener implements SwipeRefreshLayout.OnRefreshListener {

    private final SelfSelectFragment fragment;

    ScrollListener(SelfSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadOnShow();
    }
}
