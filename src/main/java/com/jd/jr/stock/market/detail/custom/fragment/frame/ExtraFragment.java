/*
 * Shows the tabbed extra content below a stock's details. onCreateView inflates the layout,
 * loadArguments reads the detail model and a remembered page, and initViews builds one child
 * fragment per entry of "page_list", takes tab titles from "title_list" and connects the pager,
 * its adapter and the sliding tab. The tab strip's container is hidden when there is at most one
 * title. The page last selected is kept in lastPosition so a rebuilt view reopens it; otherwise
 * "tab_position" picks the first page. Tab clicks go to a listener set from outside, or are
 * reported as statistics when none is set.
 */
package com.jd.jr.stock.market.detail.custom.fragment.frame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.selroza.frame.adapter.FragmentProvider;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.CustomNestedScrollView;
import com.selroza.frame.widget.AdaptiveHeightViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.bean.Page;
import com.jd.jr.stock.market.detail.custom.listener.FundEventListener;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 详情额外内容
 *
 */

public class ExtraFragment extends AdaptiveHeightSlidingFragment implements FundEventListener {

    /**
     * Read from the arguments; when it is null, tab clicks are neither reported nor passed on.
     */
    StockDetailState detailModel;

    private List<String> mTitleList = new ArrayList<>();
    /**
     * One entry per Page in "page_list", in the same order as the titles; a null Page adds a null
     * entry.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private CustomNestedScrollView scrollView;

    private FragmentManager fragmentManager;

    private int currentTab = 0;

    /**
     * -1 means no remembered page. If arguments exist without "tab_last_position", lastPosition
     * stays -1 and "tab_position" is used.
     */
    int lastPosition = -1;

    /**
     * When set, tab clicks go to this listener instead of the statistics report.
     */
    private View.OnClickListener tabClickListener = null;

    /**
     * Read only in initViews, so setShouldExpand must be called before the view is created to take
     * effect.
     */
    private boolean shouldExpand = true;

    public void setTabClickListener(View.OnClickListener l) {
        tabClickListener = l;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_extra, null);
        // Arguments are loaded before initViews, which reads lastPosition, and before any tab
        // click reads detailModel.
        loadArguments();
        initViews(rootView);
        return rootView;
    }

    private void loadArguments() {
        if (getArguments() != null) {
            detailModel = (StockDetailState) getArguments().getSerializable("detail_model");
            // A page remembered by this instance is kept when the view is rebuilt.
            if (lastPosition < 0) {
                lastPosition = getArguments().getInt("tab_last_position", -1);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onDataEvent(int type, Object data) {
        // Only type 0 triggers initData; other event types are ignored.
        switch (type) {
            case 0:
                initData();
                break;
        }
    }

    public int getCurrentPage() {
        // Returns 0 while no pager exists yet.
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return 0;
    }

    private void onViewReady() {
    }

    private Fragment createPageFragment(Page page) {
        if (page == null) {
            return null;
        }
        String fname = page.fname;
        Bundle args = page.data;
        // A child fragment still registered under this class name is reused with its own
        // arguments; otherwise a new one is created from the class name and the page's data.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fname);
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fname, args);
        }
        return fragment;
    }

    private void initViews(View rootView) {
        // When the activity is not usable, none of the views, the adapter or the listeners are set
        // up.
        if (AppContextUtils.isUsable(activity)) {

            // 外层自适应scrollview
            scrollView = (CustomNestedScrollView) rootView.findViewById(R.id.sv_nested_scroll_view);
            // 真实内容
            slidingTab = (CustomSlidingTab) rootView.findViewById(R.id.sliding_tab);
            slidingTab.setShouldExpand(shouldExpand);
            viewPager = (AdaptiveHeightViewPager) rootView.findViewById(R.id.view_pager);

            Bundle arguments = getArguments();
            // Arrays.asList gives a fixed-size list backed by the argument array.
            if (arguments != null && arguments.containsKey("title_list") && arguments.getStringArray("title_list") != null) {
                mTitleList = Arrays.asList(arguments.getStringArray("title_list"));
            }
            if (arguments != null && arguments.getParcelableArrayList("page_list") != null) {
                ArrayList<Page> pageList = arguments.getParcelableArrayList("page_list");
                if (pageList != null) {
                    // Cleared first so a rebuilt view does not add the pages again.
                    mFragmentList.clear();
                    for (Page page : pageList) {
                        mFragmentList.add(createPageFragment(page));
                    }
                }
            }
            // With zero or one title the container is hidden, no click listener is installed and
            // currentTab keeps its earlier value.
            if (mTitleList.size() <= 1) {
                scrollView.setVisibility(View.GONE);
            } else {
                scrollView.setVisibility(View.VISIBLE);

                int tabPosition = 0;
                if (arguments != null) {
                    tabPosition = arguments.getInt("tab_position", 0);
                }
                // Example: "tab_position" is 2 and nothing is remembered, so page 2 opens; after
                // the user selects page 1 and the view is rebuilt, lastPosition is 1 and page 1
                // opens.
                currentTab = lastPosition >= 0 ? lastPosition : tabPosition;
                // 设置字体大小
                slidingTab.setTextSize(NumberUtils.spToPx(activity, activity.getResources().getInteger(R.integer.stock_detail_tab_title_size)));
                // 设置tab点击
                slidingTab.setOnTabClickListener(new CustomSlidingTab.OnTabClickListener() {
                    @Override
                    public void onTabClick(int position, View view) {
                        if (detailModel != null) {
                            // A position past the last title is ignored.
                            if (mTitleList != null && position < mTitleList.size()) {
                                if (tabClickListener == null) {
                                    // 内容切换统计
                                    new StatisticsBuilder()
                                            .setMaterial("", mTitleList.get(position))
                                            .putExtra("stocktype", StockDetailTrack.getMarketCode(detailModel.getMarket(), detailModel.dismissPopup()))
                                            .reportClick(activity, StockDetailTrack.connectedTab);
                                } else {
                                    // The clicked title is handed over as the tag of slidingTab,
                                    // which is passed as the clicked view.
                                    slidingTab.setTag(mTitleList.get(position));
                                    tabClickListener.onClick(slidingTab);
                                }
                            }
                        }
                    }

                });
            }

            // Keeps up to three pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Remembered so a rebuilt view reopens this page instead of "tab_position".
                    lastPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            fragmentManager = getChildFragmentManager();
            // a FragmentProvider: the adaptive pager takes the height of the page it shows
            PageAdapter pagerAdapter = new FragmentProvider(fragmentManager, mFragmentList, mTitleList);
            // The adapter is set before the current item is chosen and before slidingTab binds to
            // the pager, so the pager already has its pages.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentTab);
            slidingTab.setViewPager(viewPager);
            slidingTab.setSelectedTab(currentTab);
        }
    }

}
