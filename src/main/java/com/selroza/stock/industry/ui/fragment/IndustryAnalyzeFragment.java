/*
 * Shows a sliding tab strip tied to a view pager whose pages come from
 * IndustryAnalyzePagerAdapter. onAttach reads the starting tab from an IndustryAnalyzeListActivity
 * host and the analyze type from an IndustryIndexDetailActivity host. onCreateView may then
 * override the tab from saved state, inflates the layout and finds the views. onViewCreated builds
 * the adapter and binds pager and tabs. onSaveInstanceState records the tab on screen, and
 * refreshCurrentPage asks the adapter to reload only that tab.
 */
package com.selroza.stock.industry.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.widget.CustomViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.stock.industry.ui.adapter.IndustryAnalyzePagerAdapter;
import com.selroza.stock.industry.ui.activity.IndustryAnalyzeListActivity;
import com.selroza.stock.industry.ui.activity.IndustryIndexDetailActivity;

/**
 * Description : 行业分析子ViewPager
 */
public class IndustryAnalyzeFragment extends BaseFragment {

    private CustomSlidingTab slidingTab;
    private CustomViewPager viewPager;

    private IndustryAnalyzePagerAdapter pagerAdapter;

    /**
     * Starting tab index, 0 by default. onAttach runs before onCreateView, so a value restored
     * from saved state replaces the one taken from the list activity.
     */
    private int position = 0;

    /**
     * Stays 0 unless the host is IndustryIndexDetailActivity, where it takes the value returned by
     * initTitleBar.
     */
    private int analyzeType;

    public IndustryAnalyzeFragment() {
        // Boolean.FALSE unboxes to false, so the body never runs; it only makes the constructor
        // refer to the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews(View v) {
        slidingTab = v.findViewById(R.id.cst_stock_detail_analyze_tap);
        // The tab title size is an integer resource that DensityUtils.toPixel turns into pixels
        // for the current context.
        slidingTab.setTextSize(DensityUtils.toPixel(mContext, getResources().getInteger
                (R.integer.stock_detail_tab_title_size)));
        viewPager = v.findViewById(R.id
                .vp_stock_detail_analyze_pager);
        // Only the detail activity lets the pager size its height to its content; other hosts keep
        // a fixed height.
        if (mContext instanceof IndustryIndexDetailActivity) {
            viewPager.setAutoCalculateHeight(true);
        } else {
            viewPager.setAutoCalculateHeight(false);
        }
        viewPager.setScanScroll(true);
    }

    private void setupViewPager() {
        // The pages live in this fragment's own fragment manager. The adapter gets the starting
        // tab and analyzeType, which onAttach filled in.
        pagerAdapter = new IndustryAnalyzePagerAdapter(getChildFragmentManager(), mContext, position, analyzeType);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every tab's page stays alive instead of being
        // destroyed when the user swipes away.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setCurrentItem(position);
        // The adapter's listener is registered before the pager is bound, and selectTab runs last,
        // after the pager already shows the same index.
        slidingTab.setOnPageChangeListener(pagerAdapter.pageChangeListener);
        slidingTab.setViewPager(viewPager);
        slidingTab.selectTab(position);
    }

    public void refreshCurrentPage() {
        // Both fields are null until the view exists, so an early call does nothing.
        if (pagerAdapter != null && viewPager != null) {
            pagerAdapter.refreshPage(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            if (activity instanceof IndustryAnalyzeListActivity) {
                position = ((IndustryAnalyzeListActivity) activity).getPosition();
            }

            if (activity instanceof IndustryIndexDetailActivity) {
                analyzeType = ((IndustryIndexDetailActivity) activity).initTitleBar();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }
        View v = inflater.inflate(R.layout.iid_analyze_fragment, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Without a pager the last known starting tab is saved instead, so the tab index
            // survives recreation in either case.
            outState.putInt("position", viewPager != null ? viewPager.getCurrentItem() : position);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here rather than in onCreateView because initViews must first have
        // found the pager and the tab strip.
        setupViewPager();
    }
}
