package com.selroza.stock.news.ui.activity;

/** Ends DynamicDetailActivity's pull-to-refresh when its page request ends. */
class DynamicDetailTaskListener extends RefreshEndListener {

    DynamicDetailTaskListener(DynamicDetailActivity activity) {
        super(activity.refreshLayout);
    }
}
