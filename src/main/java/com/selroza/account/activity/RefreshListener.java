/*
 * On pull-to-refresh, reloads the account-opening status list by calling the status page's
 * loadAccountStatus.
 */
package com.selroza.account.activity;

import android.support.v4.widget.SwipeRefreshLayout;


/** Pulled down: the applications are loaded again. */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final InquireOpenAccountStatusActivity activity;

    RefreshListener(InquireOpenAccountStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadAccountStatus();
    }
}
