/*
 * Shows two tabs of income detail for one expert, whose id comes from the skip parameter. An empty
 * parameter exits the activity. Both tabs are ExpertIncomeDetailListFragment, created with the id
 * and "0" or "1", and selecting a tab reports a click statistic.
 */
package com.selroza.stock.my.activity;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.page.AbstractMultiPageActivity;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.my.fragment.ExpertIncomeDetailListFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jdRouterGroupStock/my_income")
public class ExpertIncomeDetailActivity extends AbstractMultiPageActivity {

    private String expertId;

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            expertId = pageParam;
        } else {
            exitActivity();
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.expert_income_detail);
    }

    @Override
    protected List<String> getTabTitles() {
        List<String> titles = new ArrayList<String>();
        titles.add("总销量");
        titles.add("月销量");
        return titles;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The fragment order matches getTabTitles: index 0 uses "0" for total sales, and index 1
        // uses "1" for monthly sales.
        fragments.add(ExpertIncomeDetailListFragment.newInstance(expertId,"0"));
        fragments.add(ExpertIncomeDetailListFragment.newInstance(expertId,"1"));
        return fragments;
    }

    @Override
    protected void onPageSelected2(int position) {
        super.onPageSelected2(position);
        // Only positions 0 and 1 report a statistic; any other position reports nothing.
        if (position == 0) {
            new StatisticsBuilder().reportClick(this, "jdgp_mine_myplan_incomedetail_totalsalesclick");
        } else if (position == 1) {
            new StatisticsBuilder().reportClick(this, "jdgp_mine_myplan_incomedetail_monthlysalesclick");
        }
    }
}
