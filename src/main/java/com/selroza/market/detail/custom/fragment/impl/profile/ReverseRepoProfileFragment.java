/*
 * Shows the profile of a reverse repo security as a list of label and value rows, loaded in the
 * background. loadData goes through tryLoadData, which cancels any unfinished earlier DataLoadTask
 * and then starts a new one bound to stockCode. On success the task sets loadOnceOnly, turns the
 * response into ProfileView data with buildProfile and shows it. It then asks an
 * AdaptiveHeightSlidingFragment parent to relayout its pager, so the pager's height follows the
 * new content.
 */
package com.selroza.market.detail.custom.fragment.impl.profile;

import android.os.AsyncTask;

import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.market.MarketResources;
import com.selroza.stock.detail.bean.ReverseRepoProfileBean;
import com.selroza.market.detail.custom.task.DataLoadTask;
import com.selroza.market.detail.custom.view.ProfileView;

import java.util.ArrayList;
import java.util.List;

/**
 * 逆回购简介
 *
 */

public class ReverseRepoProfileFragment extends ProfileFragment {
    //adaptive_height_fragment
    @Override
    public void onUserVisible() {
        super.onUserVisible();
      // The parent pager is only resized once a load has succeeded and set loadOnceOnly. Before
      // that, onSuccess does the relayout itself when content arrives.
      if(getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly){
          ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
      }
        // The tracking event is sent on every visible call, whether or not data has loaded.
        StatisticsUtils.trackEvent(activity, "jdStock_7_201606202|62");
    }

    @Override
    public void loadData() {
        tryLoadData();
    }

    /**
     * Kept between calls so the next load can cancel a task that has not finished yet.
     */
    private DataLoadTask loadTask;

    private void tryLoadData() {
        // Cancel a still running request before starting a new one
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Passing true allows the running background work to be interrupted, so an older
            // response is less likely to arrive after a newer request.
            loadTask.cancel(true);
        }
        loadTask = new DataLoadTask(getActivity(), stockCode) {
            @Override
            public void onSuccess(ReverseRepoProfileBean bean) {
                super.onSuccess(bean);
                // Set even when bean or its data is null, so later onUserVisible calls still
                // resize the pager.
                loadOnceOnly = true;
                if (bean != null && bean.data != null) {
                    showProfile(buildProfile(bean.data));
                }
                // Only the page the user can see resizes the pager now. A hidden page is resized
                // later through onUserVisible, which checks loadOnceOnly.
                if (getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                    ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
                }
            }

            @Override
            public void onError(String error, String msg) {
                super.onError(error, msg);
            }
        };
        loadTask.setOwner(this);
        loadTask.execTask();
    }

    /**
     * Returns null for null data. The five rows keep this fixed order: short name, full name,
     * market, category, deadline. Each label comes from a string resource and each value is copied
     * straight from data.
     */
    private ProfileView.ProfileData buildProfile(ReverseRepoProfileBean.DataBean data) {
        if (data == null) {
            return null;
        }
        List<ProfileView.Entry2> entries = new ArrayList<>();
        entries.add(new ProfileView.Entry2(getResString(MarketResources.string.national_debt_short_name), data.name));
        entries.add(new ProfileView.Entry2(getResString(MarketResources.string.national_debt_full_name), data.fullName));
        entries.add(new ProfileView.Entry2(getResString(MarketResources.string.national_debt_trade_market), data.marketName));
        entries.add(new ProfileView.Entry2(getResString(MarketResources.string.national_debt_category), data.variety));
        entries.add(new ProfileView.Entry2(getResString(MarketResources.string.national_debt_deadline), data.deadlineStr));
        ProfileView.TextSection textSection = new ProfileView.TextSection(
                "",
                entries);
        return new ProfileView.ProfileData(textSection);
    }
}
