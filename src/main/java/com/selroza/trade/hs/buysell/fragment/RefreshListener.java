package com.selroza.trade.hs.buysell.fragment;

import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;

/** Pulled down: the form, quote and holdings load again. */
class RefreshListener implements MySwipeRefreshLayout.OnRefreshListener {

    private final TransBuyFragment fragment;

    RefreshListener(TransBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshData();
    }
}
