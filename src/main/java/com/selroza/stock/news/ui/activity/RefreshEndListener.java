/*
 * Watches a request's running state and stops the spinner of the refresh layout it was given once
 * the request reports it is no longer running; the start of a request is ignored.
 */
package com.selroza.stock.news.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.jd.jr.stock.frame.http.HttpTask2;

/** Ends a list screen's pull-to-refresh when its page request ends. */
class RefreshEndListener implements HttpTask2.ExecStateListener {

    private final SwipeRefreshLayout refreshLayout;

    RefreshEndListener(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onExecStateChanged(boolean isExec) {
        if (!isExec) refreshLayout.setRefreshing(false);
    }
}
