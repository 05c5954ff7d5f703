/*
 * Base for stock detail child fragments. It reads code, name and market type from the arguments
 * and keeps the code across state saves. It holds the host activity cast to BaseActivity. When the
 * fragment becomes user-visible, it asks an AdaptiveHeightSlidingFragment parent to relayout its
 * pager.
 */
package com.selroza.market.detail.fund.ui.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseFragment;

/**
 * @Description: 个股详情Fragment基类
 */
public abstract class StockDetailBaseFragment extends BaseFragment {

    /** TAG */
    protected final String TAG = StockDetailBaseFragment.class.getSimpleName();
    /** 股票代码 */
    protected String stockCode;
    /** 股票类型 */
    protected String marketType;
    /** 股票名称 */
    protected String stockName;
    protected int defaultMode = 2;
    /** 挂载该Fragment的Activity */
    protected BaseActivity activity2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            stockCode = getArguments().getString("stockCode");
            stockName = getArguments().getString("stockName");
            marketType = getArguments().getString("market_type");
        }
        // Unlike FundBonusSplitBaseFragment, a saved code overrides the argument value whenever
        // one is present.
        if (savedInstanceState != null && savedInstanceState.getString("stockCode") != null) {
            stockCode = savedInstanceState.getString("stockCode");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        activity2 = (BaseActivity) activity;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // instanceof is false for a null parent, so fragments with no parent fragment skip the
        // relayout.
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
            ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null code is not written, so a later restore falls back to the argument value.
        if (stockCode != null) {
            outState.putString("stockCode", stockCode);
        }
    }

}
