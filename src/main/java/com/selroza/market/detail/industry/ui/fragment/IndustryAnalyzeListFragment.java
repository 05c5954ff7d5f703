/*
 * Hosts a tab strip above a swipeable pager of industry-analysis pages and opens on a chosen
 * starting tab. The start index comes from the host activity in onAttach, is replaced by a saved
 * "position" value in onCreateView when one exists, and is then passed to the pager adapter, the
 * pager and the tab strip in initPager. The order matters: onCreateView binds tabLayout and
 * viewPager through initViews before onViewCreated runs initPager, which uses both. Every method
 * first asks PatchProxy whether a replacement is registered under changeQuickRedirect, and if so
 * it runs that instead and returns.
 */
package com.selroza.market.detail.industry.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.widget.CustomViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.industry.ui.adapter.IndustryAnalyzePagerAdapter;
import com.selroza.market.detail.industry.ui.activity.IndustryAnalyzeListActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description 行业分析
 */

public class IndustryAnalyzeListFragment extends BaseFragment {
    /**
     * Static, so all instances share it; every PatchProxy check in this class passes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CustomSlidingTab tabLayout;
    private CustomViewPager viewPager;
    private IndustryAnalyzePagerAdapter pagerAdapter;
    /**
     * Starting tab index. It stays 0 only when there was no host activity and no saved state.
     */
    private int position = 0;
    /**
     * Not assigned anywhere in this class, so the adapter always receives 0.
     */
    private int subType;

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 4451, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 4451, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        if (activity != null) {
            // The host must be an IndustryAnalyzeListActivity or this cast throws. The value
            // returned by getPosition becomes the starting tab.
            position = ((IndustryAnalyzeListActivity) activity).getPosition();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4452, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4452, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Saved state takes priority over the activity's value, so a recreated fragment reopens on
        // the page last shown. Bundle.getInt returns 0 if the key is absent.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }
        View view = inflater.inflate(MarketResources.Layout.iid_analyze_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 4453, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 4453, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the page currently shown. If views were never built and viewPager is null, it
            // keeps the start index instead, so the activity's choice survives a save.
            outState.putInt("position", viewPager != null ? viewPager.getCurrentItem() : position);
        }
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4454, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4454, new Class[]{View.class}, Void.TYPE);
            return;
        }
        tabLayout = (CustomSlidingTab) view.findViewById(MarketResources.Id.cst_stock_detail_analyze_tap);
        // The integer resource is passed through DensityUtils.dip2px before it becomes the tab
        // text size.
        tabLayout.setTextSize(DensityUtils.dip2px(activity, getResources().getInteger(MarketResources.Integer.stock_detail_tab_title_size)));
        viewPager = (CustomViewPager) view.findViewById(MarketResources.Id.vp_stock_detail_analyze_pager);
        viewPager.setAutoCalculateHeight(false);
        viewPager.setScanScroll(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4455, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4455, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initPager();
    }

    private void initPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4456, new Class[0], Void.TYPE);
            return;
        }
        // The host must be a BaseActivity because its support FragmentManager drives the pages.
        // The adapter also receives the start index and subType.
        pagerAdapter = new IndustryAnalyzePagerAdapter(((BaseActivity) activity).getSupportFragmentManager(), activity, position, subType);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps every created page alive, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setCurrentItem(position);
        // The adapter's listener is set on the tab strip before the pager is attached, so the
        // strip can forward page changes to the adapter.
        tabLayout.setOnPageChangeListener(pagerAdapter.pageChangeListener);
        tabLayout.setViewPager(viewPager);
        // Highlights the same tab the pager was moved to above, so the strip and the pager agree
        // on the first frame.
        tabLayout.selectTab(position);
    }

}
