/*
 * Builds the lower part of the account screen, a sliding tab strip over a height-adapting view
 * pager with a holdings list and an entrust list, both keyed by the portfolio id. The pages are
 * created by the first updateData call that carries data. Later calls only ask the two existing
 * list fragments to reload through onFirstVisible. Selecting a page reports a click statistic
 * labelled by its position.
 */
package com.jd.jr.stock.trade.simu.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.adapter.FragmentProvider;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.selroza.frame.widget.AdaptiveHeightViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.statistics.StatisticsCodes;
import com.jd.jr.stock.trade.simu.bean.TradeSimuAccountBean;
import com.jd.jr.stock.trade.simu.fragment.SimuTradeEntrustListFragment;
import com.jd.jr.stock.trade.simu.fragment.SimuTradeHoldListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟账户首页底部持仓和委托列表
 */
public class SimuTradeAccountBottomFragment extends AdaptiveHeightSlidingFragment {

    /**
     * Page shown when the pager is built; nothing in this class changes it, so the first tab is
     * shown initially.
     */
    private int currentPosition = 0;
    private SimuTradeHoldListFragment holdListFragment;
    private SimuTradeEntrustListFragment entrustListFragment;

    public static SimuTradeAccountBottomFragment newInstance() {
        return new SimuTradeAccountBottomFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.fragment_simu_account_bottom, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        // slidingTab and viewPager are inherited fields assigned here; initPages later relies on
        // both being set.
        slidingTab = (CustomSlidingTab) view.findViewById(R.id.sliding_tab);
        viewPager = (AdaptiveHeightViewPager) view.findViewById(R.id.view_pager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 reports the first label, and every other position reports the second.
                new StatisticsBuilder().setMaterial("", position == 0 ? "持仓" : "今日委托")
                        .reportClick(activity, StatisticsCodes.PAGE_CODE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void updateData(TradeSimuAccountBean bean) {
        if (bean != null && bean.data != null) {
            // holdListFragment marks whether the pages exist; initPages sets both list fragments
            // together, so checking one covers the other.
            if (holdListFragment != null) {// 刷新子fragment
                holdListFragment.onFirstVisible();
                entrustListFragment.onFirstVisible();
            } else {
                // The portfolio id from the first response with data is fixed into both pages;
                // later responses carrying another id do not rebuild them.
                String pordId = bean.data.portfolioId;
                initPages(pordId);
            }
        }
    }

    private void initPages(String portfolioId) {
        List<String> titles = new ArrayList<>();
        titles.add("持仓");
        titles.add("交易明细");

        List<Fragment> fragments = new ArrayList<>();

        holdListFragment = SimuTradeHoldListFragment.newInstance(false, portfolioId);
        fragments.add(holdListFragment);
        entrustListFragment = SimuTradeEntrustListFragment.newInstance(portfolioId, "account");
        fragments.add(entrustListFragment);

        // the pager takes its height from the page shown, which a FragmentProvider tells it
        FragmentProvider pageAdapter = new FragmentProvider(getChildFragmentManager(), fragments);
        pageAdapter.setTitles(titles);
        viewPager.setAdapter(pageAdapter);
        // Pager and tab strip are both set to currentPosition after the adapter is attached, so
        // they start on the same page.
        viewPager.setCurrentItem(currentPosition);
        slidingTab.setViewPager(viewPager);
        slidingTab.setCurrentTab(currentPosition);
    }
}
