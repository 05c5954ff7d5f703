/*
 * Hosts SimuTradeBuyFragment in a FrameLayout built in code, gives it this fragment's arguments,
 * and passes on the views of the search result list that the page owns. On a sell page, a
 * lifecycle callback turns the form's order to selling once the form is created and before its
 * views exist. setSearchResultViews and setPortfolioId may come before or after the form exists:
 * each keeps its value and forwards it when the form is there.
 */
package com.jd.jr.stock.trade.simu.buysell.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.trade.R;

/**
 * 模拟交易买卖页的下单区: the order form (SimuTradeBuyFragment) for the portfolio and the stock the
 * page was opened with; the stock search results drop down in the page's own list.
 */
public class SimuTradeBuySellHeaderFragment extends BaseFragment {

    private SimuTradeBuyFragment formFragment;
    private LinearLayout searchResultLayout;
    private CustomRecyclerView searchResultList;

    public static SimuTradeBuySellHeaderFragment newInstance(String portfolioId, String stockCode, String tradeType, boolean isBuy) {
        SimuTradeBuySellHeaderFragment fragment = new SimuTradeBuySellHeaderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("portfolioId", portfolioId);
        bundle.putString("stockCode", stockCode);
        bundle.putString("tradeType", tradeType);
        bundle.putBoolean("isBuy", isBuy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        // The id lets the child transaction below place the form into this layout.
        layout.setId(R.id.simu_buy_header_view);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        formFragment = new SimuTradeBuyFragment();
        // The form reads the portfolio, stock, type and side from these arguments.
        formFragment.setArguments(getArguments());
        if (!getArguments().getBoolean("isBuy", true)) {
            // the form starts as a buy: a sell page turns it to selling once it is created, before its views are
            getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                    if (f == formFragment) {
                        // Only the form's TradeAccount is turned to selling here; nothing else on
                        // the form is told.
                        formFragment.tradeController.getTradeBean().setBuy(false);
                    }
                }
            }, false);
        }
        // Passes the result views held so far, which are still null if the page has not yet called
        // setSearchResultViews.
        formFragment.setStockListView(searchResultLayout, searchResultList);
        // commitAllowingStateLoss adds the form even after the state has been saved, at the cost
        // of losing this transaction if that state is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.simu_buy_header_view, formFragment).commitAllowingStateLoss();
    }

    public void setSearchResultViews(LinearLayout searchResultLayout, CustomRecyclerView searchResultList) {
        this.searchResultLayout = searchResultLayout;
        this.searchResultList = searchResultList;
        if (formFragment != null) {
            formFragment.setStockListView(searchResultLayout, searchResultList);
        }
    }

    public void setPortfolioId(String portfolioId) {
        // Kept in the arguments for a view made later, and told to the form if it already exists.
        getArguments().putString("portfolioId", portfolioId);
        if (formFragment != null) {
            formFragment.setPortfolioId(portfolioId);
        }
    }
}
