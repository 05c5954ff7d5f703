/*
 * Builds a two-tab pager under a CustomSlidingTab: holdings first and orders of the day second,
 * both for the portfolio in the fragment's arguments. The arguments store the portfolio and the
 * side. setPortfolioId and setBuyMode write them, so a view made again reads the latest values,
 * and pass the values on to the lists once these exist. The side reaches the holdings list through
 * a lifecycle callback on the child manager once that list's view is created.
 */
package com.jd.jr.stock.trade.simu.buysell.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.adapter.FragmentProvider;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.simu.fragment.SimuTradeEntrustListFragment;
import com.jd.jr.stock.trade.simu.fragment.SimuTradeHoldListFragment;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.widget.AdaptiveHeightViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟交易买卖页底部: the portfolio's holdings (a tap picks the stock for the order form) and its
 * orders of the day.
 */
public class SimuTradeBuySellBottomFragment extends AdaptiveHeightSlidingFragment {

    private SimuTradeHoldListFragment holdListFragment;
    private SimuTradeEntrustListFragment entrustListFragment;
    /**
     * The side for picked holdings. It is true until the arguments or setBuyMode say otherwise.
     */
    private boolean isBuy = true;

    /**
     * stockCode and tradeType are stored, but this fragment itself reads only portfolioId and
     * isBuy.
     */
    public static SimuTradeBuySellBottomFragment newInstance(String portfolioId, String stockCode, String tradeType, boolean isBuy) {
        SimuTradeBuySellBottomFragment fragment = new SimuTradeBuySellBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("portfolioId", portfolioId);
        bundle.putString("stockCode", stockCode);
        bundle.putString("tradeType", tradeType);
        bundle.putBoolean("isBuy", isBuy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // here.
        return inflater.inflate(R.layout.fragment_simu_account_bottom, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        slidingTab = (CustomSlidingTab) view.findViewById(R.id.sliding_tab);
        viewPager = (AdaptiveHeightViewPager) view.findViewById(R.id.view_pager);
        String portfolioId = getArguments().getString("portfolioId");
        // Reading the side from the arguments means a setBuyMode made earlier still holds when the
        // view is made again.
        isBuy = getArguments().getBoolean("isBuy", true);

        // Titles and fragments are matched by index, so their orders must stay the same.
        List<String> titles = new ArrayList<>();
        titles.add("持仓");
        titles.add("今日委托");
        List<Fragment> fragments = new ArrayList<>();
        holdListFragment = SimuTradeHoldListFragment.newInstance(true, portfolioId);
        fragments.add(holdListFragment);
        entrustListFragment = SimuTradeEntrustListFragment.newInstance(portfolioId, "order");
        fragments.add(entrustListFragment);
        // the holdings' list exists once its page is made: a holding picked there goes to the form of this side
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Only the holdings list is handled here; the other child fragments pass through
                // untouched.
                if (f == holdListFragment) {
                    setBuyMode(isBuy);
                }
            }
        }, false);
        // the pager takes its height from the page shown, which a FragmentProvider tells it
        FragmentProvider pageAdapter = new FragmentProvider(getChildFragmentManager(), fragments);
        pageAdapter.setTitles(titles);
        viewPager.setAdapter(pageAdapter);
        slidingTab.setViewPager(viewPager);
    }

    public void setPortfolioId(String portfolioId) {
        getArguments().putString("portfolioId", portfolioId);
        // Both lists are made together in onViewCreated, so checking one covers the other. Before
        // that, the arguments alone keep the id.
        if (holdListFragment != null) {
            holdListFragment.setPortfolioId(portfolioId);
            entrustListFragment.setPortfolioId(portfolioId);
        }
    }

    /**
     * A picked holding goes to the buy or the sell form.
     */
    public void setBuyMode(boolean isBuy) {
        this.isBuy = isBuy;
        getArguments().putBoolean("isBuy", isBuy);
        if (holdListFragment != null) {
            // The side is handed to the holdings list through setHasMore.
            holdListFragment.setHasMore(isBuy);
        }
    }
}
