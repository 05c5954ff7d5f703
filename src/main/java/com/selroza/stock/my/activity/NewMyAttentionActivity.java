/*
 * Shows a two-tab screen: expert updates first, then the list of followed experts, under the "my
 * attention" title. The titles from getTabTitles and the fragments from getFragments are in the
 * same order, so index 0 and index 1 of each match. On each page change, onPageSelected2 reports a
 * click statistic chosen by the tab index.
 */
package com.selroza.stock.my.activity;

import android.support.v4.app.Fragment;

import com.jd.jr.stock.frame.base.page.AbstractMultiPageActivity;
import com.jd.jr.stock.frame.statistics.StatisticsUtils;
import com.selroza.stock.R;
import com.selroza.stock.my.fragment.ExpertDynamicFragment;
import com.selroza.stock.my.fragment.NewAttentionExpertListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
@Deprecated
public class NewMyAttentionActivity extends AbstractMultiPageActivity {

    @Override
    protected String getTitleText() {
        return this.getString(R.string.my_attention);
    }

    @Override
    protected List<String> getTabTitles() {
        // Titles in tab order; they must stay aligned with getFragments.
        List<String> list = new ArrayList<>();
        list.add(this.getString(R.string.expert_dynamic));
        list.add(this.getString(R.string.my_acttention_list));
        return list;
    }

    @Override
    protected List<Fragment> getFragments() {

        // Fragments in the same order as the tab titles; a new instance is created each time this
        // is called.
        List<Fragment> listFragment = new ArrayList<Fragment>();
        listFragment.add(ExpertDynamicFragment.newInstance());
        listFragment.add(NewAttentionExpertListFragment.newInstance());

        return listFragment;
    }

    @Override
    protected void onPageSelected2(int position) {
        // Keeps the base behaviour, then sends a statistic only for the two known positions.
        super.onPageSelected2(position);
        if (position == 0) { // 专家动态
            StatisticsUtils statisticsUtils = new StatisticsUtils();
            statisticsUtils.reportClick(this, "jdgp_mine_myfollow_updatingsclick");
        } else if (position == 1) { // 专家列表
            StatisticsUtils statisticsUtils = new StatisticsUtils();
            statisticsUtils.reportClick(this, "jdgp_mine_myfollow_listclick");
        }
    }
}
