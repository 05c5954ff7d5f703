/*
 * Puts the unread count of followed experts' actions on the personal home's badge once the request
 * succeeds.
 */
package com.selroza.stock.personal.ui.activity;

import android.content.Context;
import android.view.View;

import com.selroza.stock.personal.bean.ActionUnReadSizeBean;
import com.selroza.stock.personal.task.PersonalNewsTask;

/**
 * The personal home's latest-news row: how many of the followed experts' actions are unread.
 */
class HomeNewsTask extends PersonalNewsTask {

    private final PersonalHomeActivity activity;

    HomeNewsTask(Context context, PersonalHomeActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(ActionUnReadSizeBean result) {
        // Until the activity has set up the badge view, the result is dropped.
        if (activity.newsCountView != null) {
            // A null result counts as 0 and so hides the badge. Above 99 the text reads "99+", so
            // 150 shows 99+.
            int count = result == null ? 0 : result.data;
            activity.newsCountView.setText(count > 99 ? "99+" : String.valueOf(count));
            activity.newsCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
