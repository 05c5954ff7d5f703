package com.selroza.stock.selfselect.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.jd.jr.stock.frame.user.UserManager;

/**
 * The expert page's pull-to-refresh on SelfSelectFragment: a signed-in user's followed experts are
 * loaded again; signed out there is nothing to load.
 */
class TabClickListener implements SwipeRefreshLayout.OnRefreshListener {

    private final SelfSelectFragment fragment;

    TabClickListener(SelfSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!UserManager.isLogin()) {
            fragment.setRefreshing(false);
            return;
        }
        ExpertLoadTask task = new ExpertLoadTask(fragment, fragment.getContext(), true);
        task.setTaskCallback(fragment);
        task.exec();
    }
}
