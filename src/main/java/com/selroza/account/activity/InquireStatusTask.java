/*
 * Loads the applications for a mobile and hands them to the status page, marking the list as
 * loaded before it is rebuilt.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.InquireAccountStatusBean;
import com.selroza.account.task.AccountStatusTask;

import java.util.ArrayList;

/** The applications arrive and are listed (or the page says there are none). */
class InquireStatusTask extends AccountStatusTask {
    private final InquireOpenAccountStatusActivity activity;

    InquireStatusTask(Context context, InquireOpenAccountStatusActivity activity, boolean showProgress, String mobile) {
        super(context, showProgress, mobile);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(InquireAccountStatusBean result) {
        // Set only on success and before the rows are refreshed; an error leaves the flag
        // unchanged and shows the title.
        activity.listLoaded = true;
        // statusItems is not cleared here, unlike in InquireInfoTask. A null list is replaced by
        // an empty one.
        activity.pendingItems = result.data == null ? new ArrayList<com.selroza.account.bean.OpenAccountStatusItemBean>() : result.data;
        activity.refreshItems();
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
