/*
 * Hosts the signed-in user's stock watch-list groups as swipeable pages, with a tab bar above them
 * and an index minute chart. onUserVisible drives loading. A signed-in user gets loadGroups, whose
 * callback replaces groupItems and calls refreshPages, which runs updateTabs and then
 * rebuildFragments so that tabs and pages stay in the same order. A signed-out user gets one
 * default list page. groupItems, listFragments and currentPosition are shared by the pager
 * listener, the tab click handler and the public getters. updateScrollState and the page listener
 * decide whether the parent container's pager may also be swiped.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.selroza.core.util.TouchUtils;
import com.selroza.core.template.view.SlidingPageNavigationBar;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.bean.SlidingPageNavigationItemBean;
import com.selroza.frame.http.HttpCallback;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.jd.jr.stock.market.chart.data.ChartTabController;
import com.jd.jr.stock.market.chart.data.ChartTabFactory;
import com.selroza.market.chart.ui.widget.StockChartTabMinLayout;
import com.selroza.stock.selfselect.adapter.SelfStockPagerAdapter;
import com.selroza.stock.selfselect.bean.GroupItemBean;
import com.selroza.stock.selfselect.api.GroupApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for tab clicks on its own navigation bar and mirrors them into viewPager, while the page
 * listener mirrors swipes back into the bar.
 */
public class StockOptionalPageFragment extends BaseFragment implements
        SlidingPageNavigationBar.OnTabClickListener {

    /**
     * Every method first asks PatchProxy.isSupport whether this field holds a replacement for that
     * method; if it does, accessDispatch runs the replacement and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SlidingPageNavigationBar navigationBar;
    private ViewPager viewPager;
    /**
     * Groups currently shown, in tab order; index i here matches page i in listFragments and tab i
     * in navigationBar.
     */
    private List<GroupItemBean> groupItems ;
    /**
     * Backing list handed to pagerAdapter; it is rebuilt in place by rebuildFragments so the
     * adapter sees the new contents.
     */
    private List<SelfStockListFragment> listFragments ;

    /**
     * The single page shown when no user is signed in; kept so onUserVisible can tell whether it
     * is already installed.
     */
    private SelfStockListFragment defaultListFragment;
    private SelfStockPagerAdapter pagerAdapter;
    private RefreshHelper statusView;
    /**
     * Index of the selected group, updated by both swipes and tab clicks and read by
     * getCurrentGroupId and getCurrentFragment.
     */
    private int currentPosition;
    /**
     * Counts the group loads started from onUserVisible; only the first one passes load type 2,
     * and every later one passes 1.
     */
    private int loadCount;

    protected LinearLayout marketTextLayout;
    protected StockChartTabMinLayout chartTabLayout;
    protected ChartTabController chartHelper;
    private FrameLayout chartLayout;

    public static StockOptionalPageFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12279, new Class[0], StockOptionalPageFragment.class)) {
            return (StockOptionalPageFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12279, new Class[0], StockOptionalPageFragment.class);
        } else {
            return new StockOptionalPageFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12280, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12280, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Both lists start empty here so that onUserVisible and the getters never see null
            // before any data arrives.
            groupItems = new ArrayList<>();
            listFragments = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12281, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12281, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            return inflater.inflate(R.layout.fragment_specific_optional, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12282, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12282, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // initViews has to run here because onUserVisible and loadGroups dereference
            // navigationBar, pagerAdapter and statusView.
            initViews(view);
        }
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12283, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12283, new Class[0], Void.TYPE);
        } else {
            super.onUserVisible();
            // A signed-in user loads server groups; a signed-out user only ever sees the default
            // list.
            if (LoginHelperProvider.isLogin()) {
                // onGroupsLoaded sets lazyLoadEnabled to false after a non-empty result, so while
                // it stays false, later visibility changes skip the reload.
                if (lazyLoadEnabled) {
                    // Emptying both lists before the request blanks the pager. It also makes
                    // rebuildFragments see no old pages, so every page is then created fresh.
                    // Example: with groups A and B shown, a reload creates new fragments for A and
                    // B rather than reusing the old ones.
                    groupItems.clear();
                    listFragments.clear();
                    pagerAdapter.notifyDataSetChanged();
                    // The first load passes 2 (loadCount is 0) and each later one passes 1;
                    // loadCount is bumped only after the request is issued.
                    loadGroups(loadCount == 0 ? 2 : 1);
                    loadCount++;
                }
            } else {//默认自选股
                // The default page is installed only once. If it is already the page in
                // listFragments, nothing is rebuilt on later visibility changes.
                if (defaultListFragment == null || !listFragments.contains(defaultListFragment)) {
                    navigationBar.setVisibility(View.GONE);
                    groupItems.clear();
                    listFragments.clear();
                    // The default page gets an empty group id and true as its second argument, the
                    // same flag that rebuildFragments gives to the first group.
                    defaultListFragment = SelfStockListFragment.newInstance("", true);
                    listFragments.add(defaultListFragment);
                    pagerAdapter.notifyDataSetChanged();
                }
            }
            // After the signed-out branch, groupItems is empty, so the parent pager's swiping is
            // switched on.
            updateScrollState();
        }
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 12284, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 12284, new Class[]{View.class}, Void.TYPE);
        } else {
            navigationBar = (SlidingPageNavigationBar) view.findViewById(R.id.sb_specific_optional);
            navigationBar.setOnTabClickChangeListener(this);
            viewPager = (ViewPager) view.findViewById(R.id.cp_specific_optional);
            // Keeps up to five pages on each side of the current one alive, so switching between a
            // handful of groups does not recreate their fragments.
            viewPager.setOffscreenPageLimit(5);

            listFragments = new ArrayList<>();
            // The adapter shares the listFragments instance created on the previous line; this
            // replaces the list made in onCreate.
            pagerAdapter = new SelfStockPagerAdapter(getChildFragmentManager(), listFragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12275, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12275, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else if (groupItems != null && position < groupItems.size()) {
                        // Only positions that index groupItems are handled; the default signed-out
                        // page has no group and is ignored. The selection is synced to the tab bar
                        // and reported with the group id and position.
                        currentPosition = position;
                        navigationBar.setSelectedTab(position);
                        StatisticsUtils.trackEvent(activity, "jdStock_10_201609199|31", groupItems.get(position).getId(), "0", "", position, "股票");
                        StockOptionalContainerFragment container = null;
                        if (getParentFragment() instanceof StockOptionalContainerFragment) {
                            container = (StockOptionalContainerFragment) getParentFragment();
                        }
                        if (container != null) {
                            // The parent container's pager may be swiped only while the last group
                            // is shown. Example: with 3 groups, only position 2 enables it.
                            if (position == (getGroupCount() - 1)) {
                                container.viewPager.setScanScroll(true);
                            } else {
                                container.viewPager.setScanScroll(false);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            chartLayout = (FrameLayout) view.findViewById(R.id.fl_chart_stock_layout);
            chartTabLayout = (StockChartTabMinLayout) view.findViewById(R.id.chartStockTabMinLayout);
            marketTextLayout = (LinearLayout) view.findViewById(R.id.ll_min_market_text);
            marketTextLayout.setVisibility(View.VISIBLE);
            // Builds the controller for the index minute chart shown in chartTabLayout, with
            // marketTextLayout made visible just above.
            chartHelper = ChartTabFactory.createIndexChart((BaseActivity) activity, 0, chartTabLayout, marketTextLayout);
            // Wraps viewPager so that loading, empty and error states can be shown in its place;
            // it is also passed into each group request.
            statusView = new RefreshHelper(activity, viewPager);
            statusView.setRefreshListener(new RefreshHelper.RefreshListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void reload(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 12276, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 12276, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Retrying from the error or empty view always uses load type 1.
                        loadGroups(1);
                    }
                }
            });
        }
    }

    private void refreshPages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12285, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12285, new Class[0], Void.TYPE);
        } else {
            // When there is no data or no adapter, the tab bar is only hidden and the pages are
            // left as they are.
            if (groupItems != null && pagerAdapter != null) {
                updateTabs();
                rebuildFragments();
                // Tabs are built before pages so both come from the same groupItems. The adapter
                // is handed the rebuilt list and then notified.
                pagerAdapter.setFragments(listFragments);
                pagerAdapter.notifyDataSetChanged();
            } else {
                navigationBar.setVisibility(View.GONE);
            }
        }
    }

    private void updateTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12286, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12286, new Class[0], Void.TYPE);
        } else {
            // A single group needs no tabs, so the bar shows only when there are at least two
            // groups.
            if (groupItems.size() > 1) {
                navigationBar.setVisibility(View.VISIBLE);
                List<SlidingPageNavigationItemBean> items = new ArrayList<>();
                for (GroupItemBean item : groupItems) {
                    // Null groups are skipped here, as they are in rebuildFragments, so tabs and
                    // pages keep the same count.
                    if (item != null) {
                        SlidingPageNavigationItemBean bean = new SlidingPageNavigationItemBean();
                        bean.setTitle(item.getGroup_name());
                        items.add(bean);
                    }
                }
                navigationBar.setData(items);
            } else {
                navigationBar.setVisibility(View.GONE);
            }
        }
    }

    private void rebuildFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12287, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12287, new Class[0], Void.TYPE);
        } else {
            // An existing page is reused only when listFragments still holds pages; onUserVisible
            // empties it before each visible reload.
            boolean isRefresh = listFragments.size() > 0;
            // Maps each old page by its group id. If two old pages share an id, the later one
            // wins.
            Map<String, SelfStockListFragment> fragmentMap = new HashMap<>();
            if (isRefresh) {
                for (SelfStockListFragment fragmentItem : listFragments) {
                    if (fragmentItem != null) {
                        fragmentMap.put(fragmentItem.getGroupId(), fragmentItem);
                    }
                }
            }

            // The list is cleared in place rather than replaced, because pagerAdapter holds this
            // same instance.
            listFragments.clear();
            for (int i = 0; i < groupItems.size(); i++) {
                GroupItemBean tempItem = groupItems.get(i);
                if (tempItem != null) {
                    // Pages are reused by group id and placed in the new order. Example: with old
                    // pages A and B, new groups A, C, B give pages A (reused), C (new) and B
                    // (reused).
                    if (fragmentMap.containsKey(tempItem.getId())) {//取出原来的frgment
                        SelfStockListFragment fragment = fragmentMap.get(tempItem.getId());
                        listFragments.add(fragment);
                    } else {
                        // A newly created page gets true as its second argument only when its
                        // group is at index 0.
                        SelfStockListFragment fragment = SelfStockListFragment.newInstance(tempItem.getId(), i == 0);
                        listFragments.add(fragment);
                    }
                }
            }

        }
    }

    private void loadGroups(int loadType) {
        if (PatchProxy.isSupport(new Object[]{loadType}, this, changeQuickRedirect, false, 12288, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loadType}, this, changeQuickRedirect, false, 12288, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The callback runs when the request completes, by which time groupItems may already
            // have been emptied by onUserVisible.
            GroupApi.requestGroups(activity, loadType, new HttpCallback<List<GroupItemBean>>() {
                @Override
                public void requestSuccess(List<GroupItemBean> data) {
                    onGroupsLoaded(data);
                }
                public ChangeQuickRedirect changeQuickRedirect;

                public void onGroupsLoaded(List<GroupItemBean> data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12277, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12277, new Class[]{List.class}, Void.TYPE);
                    } else {
                        // A null or empty list counts as "no groups", so the empty view is shown
                        // and the current pages are kept.
                        if (data != null && data.size() > 0) {
                            statusView.hide();
                            // Clearing lazyLoadEnabled stops onUserVisible from reloading on later
                            // visibility changes.
                            lazyLoadEnabled = false;
                            // When the new list is shorter, the pager first steps back one page so
                            // that the current index is less likely to point past the end.
                            // Example: 4 old groups, 3 new ones, current 3 becomes 2; current 0
                            // stays 0.
                            if (groupItems != null && groupItems.size() > data.size()) {
                                viewPager.setCurrentItem(currentPosition > 0 ? (currentPosition - 1) : 0);
                            }
                            // The callback's list replaces groupItems outright instead of being
                            // copied into it.
                            groupItems = data;
                            refreshPages();
                            updateScrollState();
                        } else {
                            // The request's own error text from the server response is what the
                            // error view displays.
                            statusView.showEmpty();
                        }
                    }
                }

                @Override
                public void requestFailed(String json, String errorCode) {
                    if (PatchProxy.isSupport(new Object[]{json, errorCode}, this, changeQuickRedirect, false, 12278, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{json, errorCode}, this, changeQuickRedirect, false, 12278, new Class[]{String.class, String.class}, Void.TYPE);
                    } else {
                        // The error view shows the raw response text passed to the failure
                        // callback.
                        statusView.showError(json);
                    }
                }
            }, statusView);
        }
    }

    /**
     * 更新viewpager的滑动状态
     */
    private void updateScrollState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12289, new Class[0], Void.TYPE);
        } else {
            StockOptionalContainerFragment container = null;
            if (getParentFragment() instanceof StockOptionalContainerFragment) {
                container = (StockOptionalContainerFragment) getParentFragment();
            }
            // With two or more groups, this fragment's own pager takes horizontal swipes, so the
            // parent's is turned off. With zero or one group, the parent pager is allowed to
            // swipe.
            if (groupItems != null && groupItems.size() > 1) {
                container.viewPager.setScanScroll(false);
            } else {
                container.viewPager.setScanScroll(true);
            }
        }
    }

    @Override
    public void onTabClick(int curPosition) {
        if (PatchProxy.isSupport(new Object[]{curPosition}, this, changeQuickRedirect, false, 12290, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curPosition}, this, changeQuickRedirect, false, 12290, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The tab index is stored as currentPosition before the pager moves. The resulting
            // onPageSelected then re-selects the same tab.
            if (viewPager != null) {
                currentPosition = curPosition;
                viewPager.setCurrentItem(curPosition);
            }
        }
    }

    public boolean handleTouchOutside(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 12291, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 12291, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (chartLayout != null) {
            // Returns true, consuming the touch, only when the touch lands outside the chart area
            // while the minute chart is expanded; that touch collapses the chart.
            if (!TouchUtils.isTouchInView(chartLayout, ev)) {
                //如果分时图显示则进行隐藏
                if (chartHelper.isExpanded()) {
                    // Closing the chart consumes the touch, so the caller should not handle it
                    // further.
                    chartHelper.onCloseMinChart();
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public String getCurrentGroupId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12292, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12292, new Class[0], String.class);
        } else {
            // Returns an empty string when no group exists at currentPosition, for example before
            // groups load or while signed out.
            if (groupItems != null && groupItems.size() > currentPosition) {
                return groupItems.get(currentPosition).getId();
            } else {
                return "";
            }
        }
    }

    public int getGroupCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12293, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12293, new Class[0], Integer.TYPE)).intValue();
        } else {
            if (groupItems != null) {
                return groupItems.size();
            } else {
                return 0;
            }
        }
    }

    public SelfStockListFragment getCurrentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12294, new Class[0], SelfStockListFragment.class)) {
            return (SelfStockListFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12294, new Class[0], SelfStockListFragment.class);
        } else {
            // Returns null when currentPosition is past the pages, for example after a reload
            // shortened the list.
            if (listFragments != null && currentPosition < listFragments.size()) {
                return listFragments.get(currentPosition);
            } else {
                return null;
            }
        }
    }

}
