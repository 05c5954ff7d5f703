/*
 * Builds a tab strip and a pager of child fragments from its arguments: the stock model, a title
 * list, a page list and optional tab statistics names. readArguments runs before bindViews so that
 * bindViews can choose the starting tab from a tab remembered by this instance or passed in by the
 * caller. The pager listener writes each selected page back to lastTabPosition, so a view built
 * again by the same instance reopens on that page. Detail event 0 asks every child to load its
 * data again.
 */
package com.selroza.market.detail.custom.fragment.frame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.adapter.FragmentProvider;
import com.selroza.frame.app.Page;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.utils.ActivityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.AdaptiveHeightViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.callback.DetailCallback;
import com.selroza.market.detail.custom.model.StockDetailModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExtraFragment extends AdaptiveHeightSlidingFragment implements  DetailCallback{
    /**
     * Read from the "detail_model" argument. initStockCode and getStockCode dereference it, so it
     * must be present once the view exists.
     */
    StockDetailModel detailModel;
    private FragmentManager childFragmentManager;
    private String stockCode;
    /**
     * Replaced by a fixed-size list when "title_list" is given. It is also handed to the adapter
     * for page titles, so its order should match fragments.
     */
    private List<String> titles = new ArrayList<>();

    /**
     * Holds one entry per Page, in page-list order. The same list object is passed to the adapter,
     * so clearing or filling it changes what the pager shows.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int tabPosition = 0;
    /**
     * Indexed by the clicked tab position when a statistics event is sent.
     */
    private List<String> statNames = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from a container are not applied to the
        // root.
        View rootView = inflater.inflate(MarketResources.Layout2.fragment_extra, null);

        // Arguments are read first because bindViews uses lastTabPosition to pick the opening tab.
        readArguments();
        bindViews(rootView);

        return rootView;
    }

    private void readArguments() {
        if (getArguments() != null) {
            detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
            // A missing key leaves the field at -1, and a tab remembered by this instance is kept.
            if (lastTabPosition < 0) {
                lastTabPosition = getArguments().getInt("tab_last_position", -1);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, when detailModel has been read from the arguments.
        initStockCode();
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
    public void onDetailEvent(int eventID, Object param) {
        switch (eventID) {
            case 0:
                //通知所有的fragment重新加载数据
                if ((fragments != null) && (fragments.size() > 0)) {
                    for (int i = 0; i < fragments.size(); i++) {
                        ((BaseFragment) fragments.get(i)).initData();
                    }
                }
                break;
        }
    }

    public int getCurrentTabPosition() {
        // Depends on viewPager, which is only set after bindViews ran with a valid activity.
        return viewPager.getCurrentItem();
    }

    private void initStockCode() {
        stockCode = detailModel.getStockType();
    }

    /**
     * A null page yields a null entry. A child already registered under the page name in the child
     * fragment manager is reused instead of being created twice. Otherwise a new fragment is built
     * from the class name and its args.
     */
    private Fragment createFragment(Page page) {
        if (page == null) {
            return null;
        } else {
            String name = page.name;
            Bundle args = page.args;

            Fragment fragment = getChildFragmentManager().findFragmentByTag(name);
            if (fragment == null) {
                fragment = Fragment.instantiate(activity, name, args);
            }
            return fragment;
        }
    }


    /**
     * -1 means no tab has been remembered. Being a field, it keeps the last selected page across
     * views built by this same instance.
     */
    int lastTabPosition = -1;

    private void bindViews(View rootView) {
        // With an invalid activity nothing is bound, and viewPager stays unset.
        if (ActivityUtils.isValid(activity)) {
            slidingTab = (CustomSlidingTab) rootView.findViewById(MarketResources.Id.sliding_tab);
            viewPager = (AdaptiveHeightViewPager) rootView.findViewById(MarketResources.Id.view_pager);
            //把参数拆起来
            //构造FragmentPageAdapter所需参数
            Bundle bundle = getArguments();
            if (bundle.getStringArray("title_list") != null) {
                titles = Arrays.asList(getArguments().getStringArray("title_list"));
            }
            if ((ArrayList) bundle.getParcelableArrayList("page_list") != null) {
                ArrayList<Page> pageList = bundle.getParcelableArrayList("page_list");
                if (pageList != null) {
                    fragments.clear();
                    for (Page page : pageList) {
                        fragments.add(createFragment(page));
                    }
                }
            }

            // With zero or one title the strip is hidden and tabPosition is not recomputed, so the
            // pager opens at its current value, which is 0 on the first bind.
            if (titles.size() <= 1) {
                slidingTab.setVisibility(View.GONE);
            } else {
                slidingTab.setVisibility(View.VISIBLE);

                //看看是否有lastPosition，有的话恢复到lastPosition对应的位置上，没有的话就默认从tabPosition开始
                tabPosition = (lastTabPosition >= 0) ? lastTabPosition : bundle.getInt("tab_position", 0);

                if (bundle.getStringArray("stat_list") != null) {
                    statNames = Arrays.asList(getArguments().getStringArray("stat_list"));
                }
                slidingTab.setTextSize(NumberUtils.scaleSize(activity, activity.getResources().getInteger(MarketResources.Integers.stock_detail_tab_title_size)));
                slidingTab.setOnTabClickListener(new CustomSlidingTab.OnTabClickListener() {
                    @Override
                    public void onTabClick(int position, View view) {
                        if ((statNames != null) && (statNames.size() > 0)) {
                            // Sends the statistics name at the clicked index along with the
                            // model's stock code.
                            StatisticsUtils.trackEvent(activity, statNames.get(position), getStockCode(), "0", "", position, "股票");
                        }
                    }
                });
                slidingTab.setCurrentPosition(tabPosition);
            }

            // Keeps up to three pages on each side of the current page alive, so nearby tabs keep
            // their state.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    lastTabPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            childFragmentManager = getChildFragmentManager();
            TitlePagerAdapter provider = new TitlePagerAdapter(childFragmentManager, fragments, titles);
            viewPager.setAdapter(provider);
            // The adapter must be set before setCurrentItem can select a page. The strip is
            // attached afterwards so it reflects that page.
            viewPager.setCurrentItem(tabPosition);
            slidingTab.setViewPager(viewPager);
        }
    }

    private String getStockCode() {
        return detailModel.getStockCode();
    }


    /**
     * Adds page titles, looked up by position, to the fragment list it passes to FragmentProvider.
     */
    private static class TitlePagerAdapter extends FragmentProvider {
        private List<String> titles;

        public TitlePagerAdapter(FragmentManager fragmentManager, List<Fragment> list, List<String> titles) {
            super(fragmentManager, list);

            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
