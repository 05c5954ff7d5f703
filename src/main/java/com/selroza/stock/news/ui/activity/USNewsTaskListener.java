package com.selroza.stock.news.ui.activity;

/** Ends USNewsListActty's pull-to-refresh when its page request ends. */
class USNewsTaskListener extends RefreshEndListener {

    USNewsTaskListener(USNewsListActty activity) {
        super(activity.refreshLayout);
    }
}
