/*
 * Sets the personal home's red point from the message-centre summary, reading and writing the
 * activity's redPointView field directly.
 */
package com.selroza.stock.personal.ui.activity;

import android.content.Context;
import android.view.View;

import com.selroza.stock.my.badge.UnreadCountLoader;
import com.selroza.stock.personal.bean.NewsCenterBean;
import com.selroza.stock.personal.task.PersonalCountTask;

/**
 * The personal home's unread messages: the message icon's red point shows while any is unread.
 */
class HomeCountTask extends PersonalCountTask {

    private final PersonalHomeActivity activity;

    HomeCountTask(Context context, PersonalHomeActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(Object result) {
        // Does nothing while the activity has no red point view.
        if (activity.redPointView != null) {
            int unread = UnreadCountLoader.countUnread((NewsCenterBean) result);
            // Example: 3 unread shows the point; 0 sets it GONE, so it takes no space.
            activity.redPointView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
