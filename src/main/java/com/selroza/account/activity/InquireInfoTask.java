/*
 * Answers a pull-to-refresh on the status page. It stops the spinner, drops the listed rows and
 * gives the activity the new applications to rebuild its list.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.selroza.account.bean.InquireAccountStatusBean;
import com.selroza.account.task.ProgressTask;

import java.util.ArrayList;

/** Pulled down: the signed-in user's applications are listed anew. */
class InquireInfoTask extends ProgressTask {
    private final InquireOpenAccountStatusActivity activity;

    InquireInfoTask(Context context, InquireOpenAccountStatusActivity activity, boolean showProgress) {
        super(context, showProgress);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(InquireAccountStatusBean result) {
        // The spinner is stopped on success and on error alike, so it is off after either reply.
        activity.swipeRefresh.setRefreshing(false);
        activity.statusItems.clear();
        // A null list becomes an empty one, so pendingItems is not null after a successful reply
        // here.
        activity.pendingItems = result.data == null ? new ArrayList<com.selroza.account.bean.OpenAccountStatusItemBean>() : result.data;
        activity.refreshItems();
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        activity.swipeRefresh.setRefreshing(false);
    }
}
