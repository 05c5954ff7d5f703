/*
 * Loads and shows a Hong Kong stock's company profile inside a parent that may be an
 * AdaptiveHeightSlidingFragment. loadData starts a ProfileTask for stockCode. On success it sets
 * loadOnceOnly, shows the data and, when this fragment is visible, asks the parent to relayout its
 * pager to the new content height. onUserVisible repeats that relayout on later visits once a
 * profile has loaded.
 */
package com.selroza.market.detail.hk.ui.fragment;

import android.os.AsyncTask;

import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.market.detail.custom.fragment.impl.profile.ProfileFragment;
import com.selroza.market.detail.hk.task.ProfileTask;
import com.selroza.market.detail.hk.bean.HKStockProfileBean;

/**
 * 公司简介
 */
public class HKStockProfileFragment extends ProfileFragment {

    private ProfileTask profileTask;

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // loadOnceOnly becomes true only after a successful load, so becoming visible before data
        // arrives does not trigger a relayout.
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly) {
            ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
        }
    }

    @Override
    public void loadData() {
        tryLoadData();
    }

    /**
     * 港股简介
     */
    private void tryLoadData() {
        // An unfinished earlier task is cancelled before the replacement is created.
        if (profileTask != null && profileTask.getStatus() != AsyncTask.Status.FINISHED) {
            profileTask.cancelTask(true);
        }
        profileTask = new ProfileTask(activity, stockCode){
            @Override
            public void onExecSuccess(HKStockProfileBean result) {
                super.onExecSuccess(result);
                loadOnceOnly = true;
                showProfile(result.data);

                // 切换大小
                if (getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                    ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
                }
            }
        };
        profileTask.startTask(true);
    }

}
