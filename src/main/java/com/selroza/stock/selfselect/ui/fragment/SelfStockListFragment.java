/*
 * Displays one stock group in a pull-to-refresh RecyclerView, with a market filter, sortable price
 * and change columns, and a long-press menu for each stock. Loaded data goes into selfSelectBean
 * through onDataLoaded. updateListData narrows it to filteredStocks by filterType, and displayList
 * either hands that list straight to the adapter or reapplies the active sort through toggleSort
 * and sortByField. Several fields tie these steps together: sortCategory picks the sorted column,
 * priceSortState and changeSortState hold each column's place in its cycle, changeRangeMode
 * chooses between the cr and ch fields, and changePrices is the price map given to the adapter for
 * change highlights. Deleting a stock or moving it to the top writes to the local
 * StockAttLocalService table when logged out and goes through GroupApi when logged in. Most
 * methods first call PatchProxy.isSupport and, when it reports true, run PatchProxy.accessDispatch
 * instead of their own body.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.core.bean.SelfSelectNewBean;
import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.core.task.SelfSelectTask;
import com.selroza.frame.http.HttpCallback;
import com.selroza.frame.login.LoginHelperProvider;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.investadviser.ui.activity.MySubscriptionActivity;
import com.selroza.stock.investadviser.ui.activity.StrategyDetailActivity;
import com.selroza.stock.plan.ui.activity.PlanListActivity;
import com.selroza.stock.selfselect.adapter.SelfStockAdapter;
import com.selroza.stock.newselfselect.bean.SelfSelectChangePrice;
import com.selroza.stock.selfselect.api.GroupApi;
import com.selroza.stock.selfselect.ui.activity.SelectGroupActivity;
import com.selroza.stock.selfselect.ui.activity.StyNotStartListActivity;
import com.selroza.stock.selfselect.ui.view.LongPressView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment is its own click, stock-row and plan listener, so setListeners registers this
 * instance with the title views and the adapter rather than building separate listener objects.
 */
public class SelfStockListFragment extends SelfStockBaseFragment implements View.OnClickListener, SelfStockAdapter.OnStockListener, SelfStockAdapter.OnPlanListener {
    /**
     * Static handle passed to the PatchProxy calls of the outer class; each anonymous listener
     * below declares its own instance field with the same name for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout titleLeftLayout;
    private TextView middleTitleText;
    private TextView rightTitleText;
    private ImageView priceSortDownArrow;
    private ImageView sortDownArrow;
    private ImageView priceSortUpArrow;
    private ImageView sortUpArrow;
    /**
     * The values 1, 2 and 3 match the category numbers that toggleSort, updateSortIndicators and
     * sortByField take: 1 sorts on cp, 2 on cr and 3 on ch.
     */
    private final int typePrice = 1;
    private final int typeChangeRange = 2;
    private final int typeChange = 3;
    /**
     * 0 means the right column shows and sorts by cr (category 2); 1 means it uses ch (category
     * 3). Only onChangeRangeToggle changes it, and onClick and displayList read it to choose the
     * category.
     */
    private int changeRangeMode = 0;
    /**
     * These match the two changeRangeMode values, 0 and 1.
     */
    private final int initialMode = 0;
    private final int defaultMode = 1;
    /**
     * Maps a stock code (co) to its last cached price and highlight state. This same map object is
     * passed to the adapter constructor in initViews, and cachePrices clears and refills it in
     * place rather than replacing it.
     */
    private HashMap<String, SelfSelectChangePrice> changePrices = new HashMap<>();
    /**
     * 0 means no column has been sorted yet, 1 the middle price column, 2 the right column.
     * displayList uses it to decide whether a fresh list must be re-sorted.
     */
    private int sortCategory = 0;
    private final int categoryMiddle = 1;
    private final int categoryRight = 2;
    /**
     * Position in the price column's cycle: 0 unsorted, 1 descending, 2 ascending. The states are
     * read by sortByField and shown by updateSortIndicators.
     */
    private int priceSortState = 0;
    /**
     * The same three-state cycle for the right column. It is shared by the cr and ch sorts, so
     * switching changeRangeMode keeps the current direction.
     */
    private int changeSortState = 0;
    /**
     * Passed as the second argument of every SelfSelectTask.copyList call in toggleSort, and the
     * list returned by copyList is the one sortByField reorders.
     */
    private List<SelfStockBean> rankedStocks = new ArrayList<>();
    private final int initialRange = 0;
    /**
     * Holds the stocks of the current market filter. filterByMarket clears and refills this same
     * list object and returns it, so assigning its result back to the field keeps the reference
     * unchanged.
     */
    private List<SelfStockBean> filteredStocks = new ArrayList<>();
    private MySwipeRefreshLayout refreshLayout;
    private LinearLayout middleTitleLayout;
    private LinearLayout rightTitleLayout;
    private ImageView titleLeftTriangle;
    private CustomRecyclerView recyclerView;
    private TextView titleLeftText;
    private SelfStockAdapter adapter;
    /**
     * Read from the arguments in onCreate. When false, the left title is a fixed label with no
     * triangle and gets no click listener, so switchMarket can't be reached from the UI.
     */
    private boolean showFilter;
    /**
     * Counts automatic reloads after failures. onLoadFailed increments it and onUserVisible resets
     * it to 0.
     */
    private int retryCount = 0;
    /**
     * Overwritten on every getStockCount call, so it only holds the count from the most recent
     * call.
     */
    private int stockCount;

    /**
     * Returns code, which onCreate fills from the "groupId" argument. Unlike most methods here, it
     * has no PatchProxy check.
     */
    public String getGroupId() {
        return code;
    }

    public int getStockCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12211, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12211, new Class[0], Integer.TYPE)).intValue();
        } else {
            // The count is recomputed on each call: 0 when SelfSelectTask.isEmpty reports the bean
            // empty, otherwise the size of data.seclist. It counts the full seclist, ignoring the
            // market filter.
            stockCount = 0;
            if (!SelfSelectTask.isEmpty(selfSelectBean)) {
                stockCount = selfSelectBean.data.seclist.size();
            }
            return stockCount;
        }
    }

    /**
     * Stores the group id under "groupId" and the filter flag under "isShowFilter"; onCreate reads
     * the arguments back with these same keys.
     */
    public static SelfStockListFragment newInstance(String groupId, boolean showFilter) {
        SelfStockListFragment fragment;
        if (PatchProxy.isSupport(new Object[]{groupId, Byte.valueOf(showFilter ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12212, new Class[]{String.class, Boolean.TYPE}, SelfStockListFragment.class)) {
            return (SelfStockListFragment) PatchProxy.accessDispatch(new Object[]{groupId, Byte.valueOf(showFilter ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12212, new Class[]{String.class, Boolean.TYPE}, SelfStockListFragment.class);
        } else {
            fragment = new SelfStockListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("groupId", groupId);
            bundle.putBoolean("isShowFilter", showFilter);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates self_stock_list_fragment without attaching it (attachToRoot false), because the
        // fragment framework adds the returned view to the container itself.
        return !PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12213, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? inflater.inflate(R.layout.self_stock_list_fragment, container, false) : (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12213, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12214, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onCreate(savedInstanceState);
            // Besides the two keys written by newInstance, this also reads "selfstockbean". When
            // the arguments have no such entry, getSerializable returns null and selfSelectBean
            // stays null until data arrives through onDataLoaded.
            if (getArguments() != null) {
                selfSelectBean = (SelfSelectNewBean) getArguments().getSerializable("selfstockbean");
                code = getArguments().getString("groupId");
                showFilter = getArguments().getBoolean("isShowFilter");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12214, new Class[]{Bundle.class}, Void.TYPE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12215, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            super.onViewCreated(view, savedInstanceState);
            // initViews must run first: setListeners dereferences the title views, the adapter and
            // refreshLayout, all of which are assigned there.
            initViews(view);
            setListeners();
        } else {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12215, new Class[]{View.class, Bundle.class}, Void.TYPE);
        }
    }

    @Override
    public void onUserVisible() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12216, new Class[0], Void.TYPE)) {
            // Resetting the counter before loading gives each visible period a fresh budget of two
            // automatic retries in onLoadFailed.
            this.retryCount = 0;
            super.onUserVisible();
            loadSelfSelect();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12216, new Class[0], Void.TYPE);
    }

    private void setListeners() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12217, new Class[0], Void.TYPE)) {
            this.middleTitleText.setOnClickListener(this);
            this.middleTitleLayout.setOnClickListener(this);
            this.rightTitleText.setOnClickListener(this);
            this.rightTitleLayout.setOnClickListener(this);
            // The left title becomes clickable only in filter mode, which keeps switchMarket,
            // reached through onClick, unreachable when the fragment was built with showFilter
            // false.
            if (this.showFilter) {
                this.titleLeftLayout.setOnClickListener(this);
            }
            this.adapter.setOnStockListener((SelfStockAdapter.OnStockListener) this);
            this.adapter.setOnPlanListener((SelfStockAdapter.OnPlanListener) this);
            // A pull on the list triggers a fresh load. The refresh spinner is turned off in
            // onLoadSuccess.
            this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12201, new Class[0], Void.TYPE)) {
                        SelfStockListFragment.this.loadSelfSelect();
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12201, new Class[0], Void.TYPE);
                    }
                }
            });
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12217, new Class[0], Void.TYPE);
    }

    private void updateListData() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12218, new Class[0], Void.TYPE)) {
            // With no bean or no data, the adapter is marked empty and given a new empty list, so
            // stale rows from an earlier load disappear.
            if (this.selfSelectBean == null || this.selfSelectBean.data == null) {
                this.adapter.setEmpty(true);
                this.adapter.refresh(new ArrayList());
                return;
            }
            // The adapter is marked empty up front and cleared only when the filter yields rows.
            // For example, a group holding only HK stocks while filterType is "US" stays empty and
            // takes the branch below that passes the plan infos.
            this.adapter.setEmpty(true);
            this.filteredStocks = filterByMarket();
            if (this.filteredStocks.size() > 0) {
                this.adapter.setEmpty(false);
                displayList(this.filteredStocks);
                // The colors are computed from the adapter's list after displayList, so they
                // follow the order actually shown, sorted or not.
                updateChangeColors(this.adapter.getList());
                return;
            }
            // An empty filter result still goes through displayList so an active sort resets the
            // adapter to an empty list. The plan infos are then handed to the adapter for its
            // empty state.
            displayList(new ArrayList());
            this.adapter.setPlanInfos(this.selfSelectBean.data.planInfos);
            this.adapter.notifyDataSetChanged();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12218, new Class[0], Void.TYPE);
    }

    private void initViews(View root) {
        if (!PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, 12219, new Class[]{View.class}, Void.TYPE)) {
            this.refreshLayout = (MySwipeRefreshLayout) root.findViewById(R.id.self_stock_refresh);
            this.recyclerView = (CustomRecyclerView) root.findViewById(R.id.self_stock_list);
            // The adapter gets this fragment as its listener source, the shared changePrices map
            // and the group id (code) read in onCreate.
            this.adapter = new SelfStockAdapter(this.activity, this, this.changePrices, this.code);
            // updateChangeColors later casts the RecyclerView's layout manager to
            // LinearLayoutManager, and that cast relies on this manager.
            SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this.activity);
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.setAdapter(this.adapter);
            this.middleTitleText = (TextView) root.findViewById(R.id.tv_self_select_list_title_middle);
            this.rightTitleText = (TextView) root.findViewById(R.id.tv_self_select_list_title_right);
            this.middleTitleLayout = (LinearLayout) root.findViewById(R.id.ll_self_select_list_title_middle);
            this.rightTitleLayout = (LinearLayout) root.findViewById(R.id.ll_self_select_list_title_right);
            this.priceSortUpArrow = (ImageView) root.findViewById(R.id.iv_self_select_price_sort_up);
            this.titleLeftLayout = (RelativeLayout) root.findViewById(R.id.rl_self_select_list_title_left);
            this.titleLeftText = (TextView) root.findViewById(R.id.tv_self_select_list_title_left);
            this.titleLeftTriangle = (ImageView) root.findViewById(R.id.iv_self_select_list_title_left_triangle);
            // In filter mode the label starts at the "whole" text, matching filterType "ALL" as
            // the first step of the switchMarket cycle. Otherwise it is the fixed literal text
            // with the triangle hidden but still taking up space (INVISIBLE, not GONE).
            if (this.showFilter) {
                this.titleLeftText.setText(R.string.self_select_left_list_title_whole_left);
                this.titleLeftTriangle.setVisibility(View.VISIBLE);
            } else {
                this.titleLeftText.setText("证券/代码");
                this.titleLeftTriangle.setVisibility(View.INVISIBLE);
            }
            this.priceSortDownArrow = (ImageView) root.findViewById(R.id.iv_self_select_price_sort_down);
            this.sortUpArrow = (ImageView) root.findViewById(R.id.iv_self_select_sort_up);
            this.sortDownArrow = (ImageView) root.findViewById(R.id.iv_self_select_sort_down);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, 12219, new Class[]{View.class}, Void.TYPE);
    }

    private void displayList(List<SelfStockBean> stocks) {
        if (!PatchProxy.isSupport(new Object[]{stocks}, this, changeQuickRedirect, false, 12220, new Class[]{List.class}, Void.TYPE)) {
            // Only the unsorted case (sortCategory 0) uses the argument directly. For 1 or 2,
            // toggleSort(false, …) reapplies the current state of that column to filteredStocks
            // without moving the cycle, and the right column uses category 3 when changeRangeMode
            // is 1.
            if (this.sortCategory == 0) {
                this.adapter.refresh(stocks);
            } else if (this.sortCategory == 1) {
                toggleSort(false, 1);
            } else if (this.sortCategory == 2) {
                if (this.changeRangeMode == 1) {
                    toggleSort(false, 3);
                } else {
                    toggleSort(false, 2);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{stocks}, this, changeQuickRedirect, false, 12220, new Class[]{List.class}, Void.TYPE);
        }
    }

    public void onGroupChanged(String groupId) {
        if (!PatchProxy.isSupport(new Object[]{groupId}, this, changeQuickRedirect, false, 12221, new Class[]{String.class}, Void.TYPE)) {
            // A group change reloads only when the fragment is resumed and visible. Otherwise the
            // next onUserVisible performs the load.
            if (isResumed() && isVisible()) {
                loadSelfSelect();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{groupId}, this, changeQuickRedirect, false, 12221, new Class[]{String.class}, Void.TYPE);
    }

    public void cachePrices(List<SelfStockBean> stocks) {
        if (!PatchProxy.isSupport(new Object[]{stocks}, this, changeQuickRedirect, false, 12222, new Class[]{List.class}, Void.TYPE)) {
            int size = stocks.size();
            // The map is cleared before filling, so codes no longer in the list drop out. Every
            // new entry starts with isAnimation false, so a freshly cached row shows no highlight.
            this.changePrices.clear();
            for (int i = 0; i < size; i++) {
                SelfStockBean stock = stocks.get(i);
                if (stock != null) {
                    SelfSelectChangePrice price = new SelfSelectChangePrice();
                    price.stockCode = stock.co;
                    price.currPrice = NumberUtils.toDouble(stock.cp);
                    price.isAnimation = false;
                    this.changePrices.put(stock.co, price);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{stocks}, this, changeQuickRedirect, false, 12222, new Class[]{List.class}, Void.TYPE);
    }

    private void updateChangeColors(List<SelfStockBean> newList) {
        if (!PatchProxy.isSupport(new Object[]{newList}, this, changeQuickRedirect, false, 12223, new Class[]{List.class}, Void.TYPE)) {
            if (newList != null) {
                int newSize = newList.size();
                // On the first call after the map is empty, the prices are only cached and no row
                // is highlighted, because there is nothing to compare against yet.
                if (this.changePrices.size() == 0) {
                    cachePrices(newList);
                    return;
                }
                // Only the visible rows get a price-change highlight
                LinearLayoutManager llm = (LinearLayoutManager) this.recyclerView.getLayoutManager();
                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing
                // is laid out, which the i < 0 check below turns into an immediate return.
                int firstVisPos = llm.findFirstVisibleItemPosition();
                int lastVisPos = llm.findLastVisibleItemPosition();
                int i = firstVisPos;
                while (true) {
                    // The loop ends at the last visible row or at the end of newList, whichever
                    // comes first. For example, with rows 3 to 9 visible but only 6 stocks, it
                    // checks positions 3 to 5.
                    if (i > lastVisPos || i >= newSize || i < 0) {
                        return;
                    }
                    SelfStockBean stock = newList.get(i);
                    if (stock != null && this.changePrices.containsKey(stock.co)) {
                        SelfSelectChangePrice price = this.changePrices.get(stock.co);
                        String newPrice = stock.cp;
                        // A null new price or an equal value leaves the entry untouched. For a
                        // cached 10.00 and a new "10.50", change is 0.5, and that value goes to
                        // MarketUtils.getChangeColor.
                        if (!(newPrice == null || NumberUtils.toDouble(newPrice) == price.currPrice)) {
                            float oldPrice = (float) price.currPrice;
                            float change = NumberUtils.toFloat(newPrice) - oldPrice;
                            price.isAnimation = true;
                            price.colorRes = MarketUtils.getChangeColor(this.activity, change);
                        }
                    }
                    i++;
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{newList}, this, changeQuickRedirect, false, 12223, new Class[]{List.class}, Void.TYPE);
        }
    }

    @Override
    public void onLoadSuccess() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12224, new Class[0], Void.TYPE)) {
            // Only stops the pull-to-refresh spinner; the list itself is rebuilt in onDataLoaded.
            this.refreshLayout.setRefreshing(false);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12224, new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onDataLoaded(SelfSelectNewBean result) {
        if (!PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12225, new Class[]{SelfSelectNewBean.class}, Void.TYPE)) {
            // The bean is replaced wholesale before updateListData, so filtering and sorting
            // always run against the newest response.
            this.selfSelectBean = result;
            updateListData();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12225, new Class[]{SelfSelectNewBean.class}, Void.TYPE);
    }

    public void reloadData() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12226, new Class[0], Void.TYPE)) {
            loadSelfSelect();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12226, new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onLoadFailed() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12227, new Class[0], Void.TYPE)) {
            this.selfSelectBean = null;
            updateListData();
            // After the list is cleared, up to two reloads are attempted. Trace: 1st failure,
            // count 0 → 1, reload; 2nd failure, 1 → 2, reload; 3rd failure, count is 2, so it
            // stops.
            if (this.retryCount < 2) {
                this.retryCount++;
                reloadData();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12227, new Class[0], Void.TYPE);
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12228, new Class[]{View.class}, Void.TYPE)) {
            // The view and its enclosing layout share a case, so a tap on the text or on the
            // padding around it behaves the same.
            switch (v.getId()) {
                case R.id.ll_self_select_list_title_middle:
                case R.id.tv_self_select_list_title_middle:
                    StatisticsUtils.trackEvent(this.activity, "opt_pce_pnum");
                    // When switching from the right column, the right arrows and title color are
                    // reset, and priceSortState is set to 0, so the toggleSort below always starts
                    // the price cycle at state 1 (descending).
                    if (this.sortCategory == 2) {
                        priceSortState = 0;
                        this.sortUpArrow.setSelected(false);
                        this.sortDownArrow.setSelected(false);
                        this.rightTitleText.setTextColor(this.activity.getResources().getColor(R.color.common_color_hint));
                    }
                    toggleSort(true, this.categoryMiddle);
                    this.sortCategory = this.categoryMiddle;
                    return;
                // Records the event and opens StyNotStartListActivity with the argument 0.
                case R.id.rl_self_sty:
                    StatisticsUtils.trackEvent(this.activity, "jdStock_8_201606203|94");
                    StyNotStartListActivity.launch(this.activity, 0);
                    return;
                case R.id.rl_self_select_list_title_left:
                    switchMarket();
                    return;
                case R.id.ll_self_select_list_title_right:
                case R.id.tv_self_select_list_title_right:
                    // When switching from the price column, its arrows and title color are reset
                    // and changeSortState is set to 0, so the toggle below starts the right
                    // column's cycle at state 1.
                    if (this.sortCategory == this.categoryMiddle) {
                        this.changeSortState = 0;
                        this.priceSortUpArrow.setSelected(false);
                        this.priceSortDownArrow.setSelected(false);
                        this.middleTitleText.setTextColor(this.activity.getResources().getColor(R.color.common_color_hint));
                    }
                    // In mode 0 the event is logged after toggling and carries the new state's
                    // name; in mode 1 it is logged before toggling and carries the previous one.
                    if (this.changeRangeMode == 0) {
                        toggleSort(true, this.categoryRight);
                        StatisticsUtils.trackEventWithParam(this.activity, "opt_Idp_pnum", "type", getSortTypeName(this.changeSortState));
                    } else if (this.changeRangeMode == 1) {
                        StatisticsUtils.trackEventWithParam(this.activity, "opt_Ida_pnum", "type", getSortTypeName(this.changeSortState));
                        toggleSort(true, 3);
                    }
                    this.sortCategory = this.categoryRight;
                    return;
                default:
                    return;
            }
        }
        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12228, new Class[]{View.class}, Void.TYPE);
    }

    /**
     * Maps a sort state to the label sent with analytics events. State 0 and any unknown value
     * share the first label.
     */
    private String getSortTypeName(int state) {
        String name;
        switch (state) {
            case 0:
                name = "默认";
                break;
            case 1:
                name = "倒序";
                break;
            case 2:
                name = "正序";
                break;
            default:
                name = "默认";
                break;
        }
        return name;
    }

    private void switchMarket() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12229, new Class[0], Void.TYPE)) {
            // Each tap moves filterType one step around the cycle ALL → CN → HK → US → ALL and
            // updates the label. Any other value is left as it is, but the list is still filtered
            // again.
            if ("ALL".equals(this.filterType)) {
                this.filterType = "CN";
                this.titleLeftText.setText(getString(R.string.self_select_left_list_title_hushe_left));
                StatisticsUtils.trackEventWithParam(this.activity, "opt_Csf_num", "type", "沪深");
            } else if ("CN".equals(this.filterType)) {
                this.filterType = "HK";
                this.titleLeftText.setText(R.string.self_select_left_list_title_hk_left);
                StatisticsUtils.trackEventWithParam(this.activity, "opt_Csf_num", "type", "港股");
            } else if ("HK".equals(this.filterType)) {
                this.filterType = "US";
                this.titleLeftText.setText(R.string.self_select_left_list_title_us_left);
                StatisticsUtils.trackEventWithParam(this.activity, "opt_Csf_num", "type", "美股");
            } else if ("US".equals(this.filterType)) {
                this.filterType = "ALL";
                this.titleLeftText.setText(R.string.self_select_left_list_title_whole_left);
                StatisticsUtils.trackEventWithParam(this.activity, "opt_Csf_num", "type", "全部");
            }
            // filterByMarket returns the refilled filteredStocks list, which is never null, so the
            // empty flag depends only on its size. displayList then reapplies any active sort to
            // the new subset.
            this.filteredStocks = filterByMarket();
            if (this.filteredStocks == null || this.filteredStocks.size() <= 0) {
                this.adapter.setEmpty(true);
            } else {
                this.adapter.setEmpty(false);
            }
            displayList(this.filteredStocks);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12229, new Class[0], Void.TYPE);
    }

    private List<SelfStockBean> filterByMarket() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12230, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12230, new Class[0], List.class);
        } else {
            // The list is cleared before the emptiness check, so an empty or missing bean yields
            // an empty list.
            this.filteredStocks.clear();
            if (!SelfSelectTask.isEmpty(this.selfSelectBean)) {
                int i;
                // "ALL" copies seclist in its original order. Any other filterType keeps only
                // stocks whose ae field equals it exactly, so "CN" keeps stocks with ae "CN" and
                // drops "HK" and "US".
                if ("ALL".equals(this.filterType)) {
                    this.filteredStocks.addAll(this.selfSelectBean.data.seclist);
                } else {
                    for (i = 0; i < this.selfSelectBean.data.seclist.size(); i++) {
                        if (this.filterType.equals(this.selfSelectBean.data.seclist.get(i).ae)) {
                            this.filteredStocks.add(this.selfSelectBean.data.seclist.get(i));
                        }
                    }
                }
            }
            return this.filteredStocks;
        }
    }

    /**
     * With toggle true, the column moves one step around 0 → 1 → 2 → 0 and sorts for the new
     * state. With toggle false, the state stays and the current sort is reapplied, which
     * displayList and onChangeRangeToggle use after the data changes. In both cases, state 0 shows
     * filteredStocks as they are.
     */
    private void toggleSort(boolean toggle, int category) {
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(toggle ? (byte) 1 : (byte) 0), Integer.valueOf(category)}, this, changeQuickRedirect, false, 12231, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            if (this.filteredStocks != null) {
                List<SelfStockBean> stocksToShow;
                stocksToShow = this.filteredStocks;
                if (category == this.categoryMiddle) {
                    // Starting from state 0, a toggle sorts descending (state 1); without a
                    // toggle, stocksToShow stays the unsorted filteredStocks.
                    if (this.priceSortState == 0) {
                        if (toggle) {
                            this.priceSortState = 1;
                            stocksToShow = sortByField(SelfSelectTask.copyList(stocksToShow, this.rankedStocks), this.categoryMiddle);
                        }
                    } else if (this.priceSortState == 1) {
                        if (toggle) {
                            this.priceSortState = 2;
                            stocksToShow = sortByField(SelfSelectTask.copyList(stocksToShow, this.rankedStocks), this.categoryMiddle);
                        } else {
                            stocksToShow = sortByField(SelfSelectTask.copyList(stocksToShow, this.rankedStocks), this.categoryMiddle);
                        }
                    } else if (this.priceSortState == 2) {
                        // A third tap returns to state 0 without sorting, so the adapter goes back
                        // to the market-filtered order.
                        if (toggle) {
                            this.priceSortState = 0;
                        } else {
                            stocksToShow = sortByField(SelfSelectTask.copyList(stocksToShow, this.rankedStocks), this.categoryMiddle);
                        }
                    }
                    // The arrows are updated from the state after the step above, so the indicator
                    // always matches the order just shown.
                    updateSortIndicators(category, this.priceSortState);
                } else if (category == this.categoryRight || category == 3) {
                    if (this.changeSortState == 0) {
                        if (toggle) {
                            this.changeSortState = 1;
                            stocksToShow = sortByField(SelfSelectTask.copyList(stocksToShow, this.rankedStocks), category);
                        }
                    } else if (this.changeSortState == 1) {
                        if (toggle) {
                            this.changeSortState = 2;
                            stocksToShow = sortByField(SelfSelectTask.copyList(stocksToShow, this.rankedStocks), category);
                        } else {
                            stocksToShow = sortByField(SelfSelectTask.copyList(stocksToShow, this.rankedStocks), category);
                        }
                    } else if (this.changeSortState == 2) {
                        if (toggle) {
                            this.changeSortState = 0;
                        } else {
                            stocksToShow = sortByField(SelfSelectTask.copyList(stocksToShow, this.rankedStocks), category);
                        }
                    }
                    updateSortIndicators(category, this.changeSortState);
                }
                // The adapter is refreshed even when nothing was sorted, so it also ends up
                // showing the plain filteredStocks after a cycle returns to 0.
                this.adapter.refresh(stocksToShow);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(toggle ? (byte) 1 : (byte) 0), Integer.valueOf(category)}, this, changeQuickRedirect, false, 12231, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * State 1 lights the down arrow, state 2 the up arrow, and both use the blue title color. Any
     * other state clears both arrows and restores the hint color. Category 1 drives the price
     * header, while 2 and 3 drive the right header.
     */
    public void updateSortIndicators(int category, int state) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(category), Integer.valueOf(state)}, this, changeQuickRedirect, false, 12232, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            if (category == this.categoryMiddle) {
                if (state == 1) {
                    this.priceSortUpArrow.setSelected(false);
                    this.priceSortDownArrow.setSelected(true);
                    this.middleTitleText.setTextColor(this.activity.getResources().getColor(R.color.common_color_pool_blue));
                    return;
                } else if (state == 2) {
                    this.priceSortUpArrow.setSelected(true);
                    this.priceSortDownArrow.setSelected(false);
                    this.middleTitleText.setTextColor(this.activity.getResources().getColor(R.color.common_color_pool_blue));
                    return;
                } else {
                    this.priceSortUpArrow.setSelected(false);
                    this.priceSortDownArrow.setSelected(false);
                    this.middleTitleText.setTextColor(this.activity.getResources().getColor(R.color.common_color_hint));
                    return;
                }
            } else if (category == 3 || category == this.categoryRight) {
                if (state == 1) {
                    this.sortUpArrow.setSelected(false);
                    this.sortDownArrow.setSelected(true);
                    this.rightTitleText.setTextColor(this.activity.getResources().getColor(R.color.common_color_pool_blue));
                    return;
                } else if (state == 2) {
                    this.sortUpArrow.setSelected(true);
                    this.sortDownArrow.setSelected(false);
                    this.rightTitleText.setTextColor(this.activity.getResources().getColor(R.color.common_color_pool_blue));
                    return;
                } else {
                    this.sortUpArrow.setSelected(false);
                    this.sortDownArrow.setSelected(false);
                    this.rightTitleText.setTextColor(this.activity.getResources().getColor(R.color.common_color_hint));
                    return;
                }
            } else {
                // Any other category, such as 0, resets both headers and also sets both sort
                // states back to 0, so this branch changes the sort cycles as well as the
                // indicators.
                this.priceSortUpArrow.setSelected(false);
                this.priceSortDownArrow.setSelected(false);
                this.middleTitleText.setTextColor(this.activity.getResources().getColor(R.color.common_color_hint));
                this.sortUpArrow.setSelected(false);
                this.sortDownArrow.setSelected(false);
                this.rightTitleText.setTextColor(this.activity.getResources().getColor(R.color.common_color_hint));
                this.priceSortState = 0;
                this.changeSortState = 0;
                return;
            }
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(category), Integer.valueOf(state)}, this, changeQuickRedirect, false, 12232, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
    }

    private List<SelfStockBean> sortByField(List<SelfStockBean> stocks, int category) {
        if (!PatchProxy.isSupport(new Object[]{stocks, Integer.valueOf(category)}, this, changeQuickRedirect, false, 12233, new Class[]{List.class, Integer.TYPE}, List.class)) {
            int size = stocks.size();
            // In-place swap sort: state 2 sorts ascending, any other state descending
            for (int i = 0; i < size - 1; i++) {
                // Trace of the descending case with values [1, 3, 2]. At i=0: 1<3, swap → [3,1,2];
                // 3<2 is false. At i=1: 1<2, swap → [3,2,1].
                for (int j = i + 1; j < size; j++) {
                    double iValue = 0.0d;
                    double jValue = 0.0d;
                    // Category 1 compares cp, 2 compares cr and 3 compares ch, each parsed with
                    // NumberUtils.toFloat. Any other category leaves both values at 0.0, so
                    // nothing is swapped.
                    if (category == this.categoryMiddle) {
                        iValue = NumberUtils.toFloat(stocks.get(i).cp);
                        jValue = NumberUtils.toFloat(stocks.get(j).cp);
                    } else if (category == 2) {
                        iValue = NumberUtils.toFloat(stocks.get(i).cr);
                        jValue = NumberUtils.toFloat(stocks.get(j).cr);
                    } else if (category == 3) {
                        iValue = NumberUtils.toFloat(stocks.get(i).ch);
                        jValue = NumberUtils.toFloat(stocks.get(j).ch);
                    }
                    boolean isChanged = false;
                    // The price column takes its direction from priceSortState and the other
                    // columns from changeSortState. State 2 swaps when i is greater (ascending);
                    // any other state swaps when i is smaller (descending).
                    if (category != this.categoryMiddle ? this.changeSortState != 2 ? iValue < jValue : iValue > jValue : this.priceSortState != 2 ? iValue < jValue : iValue > jValue) {
                        isChanged = true;
                    }
                    if (isChanged) {
                        SelfStockBean tempStock = stocks.get(i);
                        stocks.set(i, stocks.get(j));
                        stocks.set(j, tempStock);
                    }
                }
            }
            // The sort reorders the given list in place and returns that same list.
            return stocks;
        } else {
            return (List) PatchProxy.accessDispatch(new Object[]{stocks, Integer.valueOf(category)}, this, changeQuickRedirect, false, 12233, new Class[]{List.class, Integer.TYPE}, List.class);
        }
    }

    @Override
    public void onStockClicked(SelfStockBean stock) {
        if (!PatchProxy.isSupport(new Object[]{stock}, this, changeQuickRedirect, false, 12234, new Class[]{SelfStockBean.class}, Void.TYPE)) {
            // A null stock opens nothing.
            if (stock != null) {
                int buySource = 1;
                // buySource is 1 when sr is empty or equals "sam", and 2 for any other value. For
                // example, sr "sam" gives 1 and sr "abc" gives 2.
                if (!StringUtils2.isEmpty(stock.sr) && !"sam".equals(stock.sr)) {
                    buySource = 2;
                }
                StockDetailLauncher.getInstance().openStockDetail(this.activity, 0, stock.ae, stock.ast, stock.uco, buySource, "100001", "", "");
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{stock}, this, changeQuickRedirect, false, 12234, new Class[]{SelfStockBean.class}, Void.TYPE);
    }

    @Override
    public void onStockLongPress(final SelfStockBean bean) {
        if (!PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 12235, new Class[]{SelfStockBean.class}, Void.TYPE)) {
            StatisticsUtils.trackStockEvent(this.activity, "jdStock_6_2016050410|2", bean.uco, "0", "", -1, "股票", "type", "个股");
            // Counted once before the dialog opens; onStyle uses it to choose between the
            // subscription list and a single strategy detail.
            final int planSize = countStrategies(bean);
            DialogUtils.getInstance().showDialog(this.activity, new LongPressView(this.activity, new LongPressView.ActionListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDelete() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12206, new Class[0], Void.TYPE)) {
                        SelfStockListFragment.this.removeStock(bean);
                        StatisticsUtils.trackStockEvent(SelfStockListFragment.this.activity, "jdStock_6_2016050410|3", bean.uco, "0", "", -1, "股票", "type", "个股");
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12206, new Class[0], Void.TYPE);
                }

                @Override
                public void onGoTop() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12207, new Class[0], Void.TYPE)) {
                        // remove uses equals and drops the first matching element, and add(0, …)
                        // puts the bean first. The new order therefore exists only in the
                        // adapter's list until it is stored or sent.
                        SelfStockListFragment.this.adapter.getList().remove(bean);
                        SelfStockListFragment.this.adapter.getList().add(0, bean);
                        // Logged out: rewrite the local order; logged in: send the new order to the server
                        if (!LoginHelperProvider.isLogin()) {
                            // clear runs first, so afterwards the table holds exactly the
                            // non-null rows of the adapter list, inserted from the last row back
                            // to row 0.
                            StockAttLocalService dbHelper = StockAttLocalService.getInstance(SelfStockListFragment.this.activity);
                            dbHelper.clear();
                            List<SelfStockBean> list = SelfStockListFragment.this.adapter.getList();
                            if (list != null && list.size() > 0) {
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    if (list.get(i) != null) {
                                        StockAttLocal stockAttLocal = new StockAttLocal();
                                        stockAttLocal.setIsAdd(Boolean.valueOf(true));
                                        stockAttLocal.setCode(list.get(i).uco);
                                        stockAttLocal.setType(list.get(i).ae);
                                        dbHelper.save(stockAttLocal);
                                    }
                                }
                            }
                            SelfStockListFragment.this.adapter.notifyDataSetChanged();
                        } else {
                            // joinStockCodes is called after the reorder above, so the server
                            // receives the codes in the new order with the moved stock first. On
                            // this path the adapter is redrawn only when the request succeeds.
                            GroupApi.sortStocks(SelfStockListFragment.this.activity, SelfStockListFragment.this.code, SelfStockListFragment.this.joinStockCodes(), new HttpCallback() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void requestSuccess(Object result) {
                                    handleGroupResult((OptionGroupReturnBean) result);
                                }

                                public void handleGroupResult(OptionGroupReturnBean result) {
                                    if (!PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12202, new Class[]{OptionGroupReturnBean.class}, Void.TYPE)) {
                                        SelfStockListFragment.this.adapter.notifyDataSetChanged();
                                        return;
                                    }
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12202, new Class[]{OptionGroupReturnBean.class}, Void.TYPE);
                                }

                                @Override
                                public void requestFailed(String errorCode, String errorMessage) {
                                    if (!PatchProxy.isSupport(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 12203, new Class[]{String.class, String.class}, Void.TYPE)) {
                                        // A failed request only shows a toast; no list is redrawn
                                        // or rolled back.
                                        ToastUtils.showToast(SelfStockListFragment.this.activity, "排序请求失败，请重试");
                                    } else {
                                        PatchProxy.accessDispatch(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 12203, new Class[]{String.class, String.class}, Void.TYPE);
                                    }
                                }
                            });
                        }
                        StatisticsUtils.trackStockEvent(SelfStockListFragment.this.activity, "jdStock_6_2016050410|4", bean.uco, "0", "", -1, "股票", "type", "个股");
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12207, new Class[0], Void.TYPE);
                }

                @Override
                public void onStyle() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12208, new Class[0], Void.TYPE)) {
                        // More than one strategy opens the subscription list after a login check.
                        // Exactly one opens that strategy's detail page, but only if its entry and
                        // sid are present. Zero does nothing.
                        if (planSize > 1) {
                            LoginHelper.checkLogin(SelfStockListFragment.this.activity, new LoginCallback() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onLoggedIn() {
                                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12204, new Class[0], Void.TYPE)) {
                                        MySubscriptionActivity.start(SelfStockListFragment.this.activity);
                                    } else {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12204, new Class[0], Void.TYPE);
                                    }
                                }

                                @Override
                                public void onLoginFailed(String errorMessage) {
                                }
                            });
                        } else if (planSize == 1 && bean.stelist != null && bean.stelist.get(0) != null && !StringUtils2.isEmpty(bean.stelist.get(0).sid)) {
                            StrategyDetailActivity.start(SelfStockListFragment.this.activity, bean.stelist.get(0).sid);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12208, new Class[0], Void.TYPE);
                    }
                }

                @Override
                public void onAdjustGroup() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12209, new Class[0], Void.TYPE)) {
                        LoginHelper.checkLogin(SelfStockListFragment.this.activity, new LoginCallback() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onLoggedIn() {
                                if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12205, new Class[0], Void.TYPE)) {
                                    // The result comes back to this fragment under request code
                                    // 9064, with the stock's uco passed in the extra.
                                    Intent intent = new Intent(SelfStockListFragment.this.activity, SelectGroupActivity.class);
                                    intent.putExtra("stockUnicode", bean.uco);
                                    SelfStockListFragment.this.startActivityForResult(intent, 9064);
                                    return;
                                }
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12205, new Class[0], Void.TYPE);
                            }

                            @Override
                            public void onLoginFailed(String errorMessage) {
                            }
                        });
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12209, new Class[0], Void.TYPE);
                    }
                }
            }, "ALL".equals(this.filterType) && this.changeSortState == 0 && this.priceSortState == 0, planSize, true));
            return;
        }
        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 12235, new Class[]{SelfStockBean.class}, Void.TYPE);
    }

    @Override
    public void onChangeRangeToggle() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12236, new Class[0], Void.TYPE)) {
            // The branch uses showChangeRange as it is before the flip at the end. False switches
            // to mode 0 and the cr sort (category 2); true switches to mode 1 and the ch sort
            // (category 3).
            if (!this.adapter.showChangeRange) {
                this.changeRangeMode = 0;
                this.rightTitleText.setText(R.string.self_select_left_list_title_changeRange);
                // An active right-column sort is reapplied on the newly chosen field with the same
                // direction, a price sort is reapplied unchanged, and an unsorted list is just
                // redrawn so the column shows the other value.
                if (this.sortCategory == 2) {
                    toggleSort(false, 2);
                } else if (this.sortCategory == this.categoryMiddle) {
                    toggleSort(false, this.categoryMiddle);
                } else {
                    this.adapter.notifyDataSetChanged();
                }
            } else {
                StatisticsUtils.trackEvent(this.activity, "opt_sokIda_pum");
                this.changeRangeMode = 1;
                this.rightTitleText.setText(R.string.self_select_left_list_title_change);
                if (this.sortCategory == 2) {
                    toggleSort(false, 3);
                } else if (this.sortCategory == this.categoryMiddle) {
                    toggleSort(false, this.categoryMiddle);
                } else {
                    this.adapter.notifyDataSetChanged();
                }
            }
            // The flip comes last, so the mode chosen above and the adapter's flag switch together
            // on each call.
            this.adapter.showChangeRange = !this.adapter.showChangeRange;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12236, new Class[0], Void.TYPE);
    }

    public void removeStock(SelfStockBean stock) {
        if (!PatchProxy.isSupport(new Object[]{stock}, this, changeQuickRedirect, false, 12237, new Class[]{SelfStockBean.class}, Void.TYPE)) {
            // Logged out, the stock is removed from the local table and the lists at once, but
            // only when the bean holds data. Logged in, removal waits for the server's answer.
            if (!LoginHelperProvider.isLogin()) {
                if (!SelfSelectTask.isEmpty(this.selfSelectBean)) {
                    StockAttLocalService.getInstance(this.activity).removeByCode(stock.uco);
                    removeStockFromList(stock);
                    return;
                }
                return;
            }
            removeFromServer(stock);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{stock}, this, changeQuickRedirect, false, 12237, new Class[]{SelfStockBean.class}, Void.TYPE);
    }

    /**
     * Removes the first entry with a matching uco from seclist and then from filteredStocks; the
     * adapter's own list is handled by removeStockFromList.
     */
    private void removeFromLocalList(SelfStockBean stock) {
        int indexToRemove;
        int i;
        if (!PatchProxy.isSupport(new Object[]{stock}, this, changeQuickRedirect, false, 12238, new Class[]{SelfStockBean.class}, Void.TYPE)) {
            if (!SelfSelectTask.isEmpty(this.selfSelectBean)) {
                indexToRemove = -1;
                for (i = 0; i < this.selfSelectBean.data.seclist.size(); i++) {
                    if (stock.uco.equals(this.selfSelectBean.data.seclist.get(i).uco)) {
                        indexToRemove = i;
                        break;
                    }
                }
                if (indexToRemove != -1) {
                    this.selfSelectBean.data.seclist.remove(indexToRemove);
                }
            }
            // filteredStocks is searched separately from seclist, so a stock is dropped from both
            // lists even when they are different list objects.
            if (this.filteredStocks != null && this.filteredStocks.size() > 0) {
                indexToRemove = -1;
                for (i = 0; i < this.filteredStocks.size(); i++) {
                    if (stock.uco.equals(this.filteredStocks.get(i).uco)) {
                        indexToRemove = i;
                        break;
                    }
                }
                if (indexToRemove != -1) {
                    this.filteredStocks.remove(indexToRemove);
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{stock}, this, changeQuickRedirect, false, 12238, new Class[]{SelfStockBean.class}, Void.TYPE);
    }

    private void removeFromServer(final SelfStockBean stock) {
        if (!PatchProxy.isSupport(new Object[]{stock}, this, changeQuickRedirect, false, 12239, new Class[]{SelfStockBean.class}, Void.TYPE)) {
            if (stock != null) {
                // The lists are changed only after the server confirms the deletion.
                GroupApi.deleteStock(this.activity, this.code, stock.uco, new HttpCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void requestSuccess(Object result) {
                        handleGroupResult((OptionGroupReturnBean) result);
                    }

                    public void handleGroupResult(OptionGroupReturnBean result) {
                        if (!PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12210, new Class[]{OptionGroupReturnBean.class}, Void.TYPE)) {
                            // The bean is checked again because it may have been cleared, for
                            // example by onLoadFailed, while the request was pending.
                            if (!(SelfStockListFragment.this.selfSelectBean == null || SelfStockListFragment.this.selfSelectBean.data == null)) {
                                SelfStockListFragment.this.removeStockFromList(stock);
                            }
                            return;
                        }
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12210, new Class[]{OptionGroupReturnBean.class}, Void.TYPE);
                    }

                    @Override
                    public void requestFailed(String errorCode, String errorMessage) {
                    }
                });
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{stock}, this, changeQuickRedirect, false, 12239, new Class[]{SelfStockBean.class}, Void.TYPE);
    }

    /**
     * The backing lists are updated first, then the first adapter row with the same uco is removed
     * and the adapter redrawn. Finally the group is reloaded if the deletion left it empty.
     */
    private void removeStockFromList(SelfStockBean stock) {
        if (!PatchProxy.isSupport(new Object[]{stock}, this, changeQuickRedirect, false, 12240, new Class[]{SelfStockBean.class}, Void.TYPE)) {
            removeFromLocalList(stock);
            List<SelfStockBean> currList = this.adapter.getList();
            if (currList != null) {
                Iterator<SelfStockBean> iterator = currList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().uco.equals(stock.uco)) {
                        iterator.remove();
                        break;
                    }
                }
                this.adapter.notifyDataSetChanged();
            }
            // getStockCount counts seclist, which removeFromLocalList has just shortened, so
            // deleting the last stock triggers a reload.
            checkEmptyAndReload();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{stock}, this, changeQuickRedirect, false, 12240, new Class[]{SelfStockBean.class}, Void.TYPE);
    }

    private void checkEmptyAndReload() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12241, new Class[0], Void.TYPE)) {
            // Any exception thrown by the count or the reload is swallowed, so the deletion still
            // completes.
            try {
                if (getStockCount() == 0) {
                    reloadData();
                    return;
                }
                return;
            } catch (Exception e) {
                // ignored
                return;
            }
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12241, new Class[0], Void.TYPE);
    }

    private String joinStockCodes() {
        String str = "";
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12242, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12242, new Class[0], String.class);
        } else {
            // Builds a comma-separated list of uco values in the adapter's current order, skipping
            // null rows. For example, rows [A, null, B] give "A,B", and a missing or empty list
            // gives "".
            StringBuffer codes = new StringBuffer();
            if (this.adapter == null || this.adapter.getList() == null || this.adapter.getList().size() == 0) {
                return str;
            }
            for (int i = 0; i < this.adapter.getList().size(); i++) {
                SelfStockBean stock = this.adapter.getList().get(i);
                if (stock != null) {
                    // The comma is written before every code except the first, so the result has
                    // no leading or trailing separator.
                    if (codes.length() > 0) {
                        codes.append(",");
                    }
                    codes.append(stock.uco);
                }
            }
            return codes.toString();
        }
    }

    private int countStrategies(SelfStockBean stock) {
        int i = 0;
        if (PatchProxy.isSupport(new Object[]{stock}, this, changeQuickRedirect, false, 12243, new Class[]{SelfStockBean.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{stock}, this, changeQuickRedirect, false, 12243, new Class[]{SelfStockBean.class}, Integer.TYPE)).intValue();
        } else {
            // Returns 0 for a null bean or a null stelist, so onStyle does nothing for stocks
            // without strategies.
            if (!(stock == null || stock.stelist == null)) {
                i = stock.stelist.size();
            }
            return i;
        }
    }

    @Override
    public void openPlanList() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12244, new Class[0], Void.TYPE)) {
            // Plan callback from the adapter; it just opens PlanListActivity.
            PlanListActivity.launch(this.activity);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12244, new Class[0], Void.TYPE);
        }
    }
}
