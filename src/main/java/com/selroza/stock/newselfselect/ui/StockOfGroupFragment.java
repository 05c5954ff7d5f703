/*
 * Shows the stocks of one watch-list group in a list that can be sorted by price or by change, and
 * reloads it on resume, on pull-refresh and on timed refresh events. Data comes in through the
 * presenter, which loads from the server when LoginUtils.hasPin() is true and from local storage
 * otherwise; it is handed back to showSelfStocksWithFlag or showEmptyState. updateStockList then
 * copies stockList into displayList, reapplies the chosen sort and marks price changes in
 * priceMap, a map the row adapter also holds. Long-press actions, deletions and pin-to-top edit
 * the adapter list and stockList in memory and persist the change locally or through the
 * presenter. For the group named "全部", a grid of recommended stocks is shown while the group is
 * empty.
 */
package com.selroza.stock.newselfselect.ui;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.core.event.FillDataEvent;
import com.jd.jr.stock.core.util.StockTaskHelper;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.event.Refresh3sEvent;
import com.jd.jr.stock.frame.event.USStockRefreshEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.investadviser.ui.activity.MySubscriptionActivity;
import com.selroza.stock.newselfselect.adapter.HotStockAdapter;
import com.selroza.stock.newselfselect.adapter.StockOfGroupAdapter;
import com.selroza.stock.newselfselect.bean.GroupBean;
import com.selroza.stock.newselfselect.bean.HotStockBean;
import com.selroza.stock.newselfselect.bean.SelfSelectChangePrice;
import com.selroza.stock.newselfselect.ui.contract.HotStockView;
import com.selroza.stock.newselfselect.ui.presenter.SelfSelectPresenter;
import com.selroza.stock.newselfselect.view.LongPressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选股票分组Fragment
 */

public class StockOfGroupFragment extends BaseMvpFragment implements View.OnClickListener, StockOfGroupAdapter.AddStockListener, StockOfGroupAdapter.StockItemListener,HotStockView {

    /**
     * Read from the "isReadOnly" argument in onCreate and passed to the adapter when initViews
     * builds it.
     */
    public boolean readOnly;//只读-不能编辑

    /**
     * Taken from the GroupBean in onCreate; it stays null when no bean was passed.
     */
    protected String groupId;//分组id

    /**
     * When this equals groupId, loaded stocks are also saved locally, and deletions send an empty
     * group id to the presenter.
     */
    private String allGroupId;//全部分组id，用于判断是否保存本地缓存

    /**
     * Sort types for sortAndRefresh and sortStocks: price uses figurePrice, change uses figureCr,
     * and range parses the ch string.
     */
    private final int SORT_BY_PRICE = 1;

    private final int SORT_BY_CHANGE = 2;

    private final int SORT_BY_RANGE = 3;

    /**
     * 0 sorts the right column by figureCr and 1 by ch; onChangeRatioClick switches it.
     */
    private int rangeMode = 0;

    /**
     * Sort states are 0, 1 and 2; only 0 and 1 have constants. State 1 sorts largest first and
     * state 2 smallest first, as traced in sortStocks.
     */
    private final int ORDER_NONE = 0;

    private final int ORDER_ASC = 1;

    private CustomRecyclerView stockRecyclerView;

    private NestedScrollView scrollView;

    private StockOfGroupAdapter stockAdapter;

    /**
     * Keyed by stock.co. The adapter gets the same map, so entries flagged in updateChangeColors
     * reach the rows it draws.
     */
    private HashMap<String, SelfSelectChangePrice> priceMap = new HashMap<String, SelfSelectChangePrice>();

    private LinearLayout sortLayout;

    private TextView titleMiddleText;//“股价”

    private LinearLayout titleMiddleLayout;

    private TextView titleRightText;//"涨幅比

    private LinearLayout titleRightLayout;

    private ImageView priceSortUp;

    private ImageView priceSortDown;

    private ImageView changeSortUp;

    private ImageView changeSortDown;

    /**
     * 0 (DEFAULT_INDEX) means no column is chosen and the list keeps its loaded order; otherwise
     * TITLE_MIDDLE or TITLE_RIGHT.
     */
    private int selectedTitle = 0;

    private final int TITLE_MIDDLE = 1;

    private final int TITLE_RIGHT = 2;

    private int middleSortState = 0;//0为不排序 ，1为降序，2为升序

    private int rightSortState = 0;//0为不排序 ，1为降序，2为升序

    /**
     * Passed as the second argument of every StockTaskHelper.copyList call in sortAndRefresh.
     */
    private List<SelfStockBean> excludedList = new ArrayList<SelfStockBean>();

    private final int DEFAULT_INDEX = 0;

    /**
     * Rebuilt from stockList on every update; sortAndRefresh always starts from it.
     */
    private List<SelfStockBean> displayList = new ArrayList<SelfStockBean>();

    /**
     * The last non-empty list delivered by the presenter, or whatever remains after deletions;
     * null until the first load.
     */
    private List<SelfStockBean> stockList;

    private GroupBean groupBean = null;//分组

    private int stockCount;

    /**
     * Counts the automatic reloads made by showEmptyState; onUserVisible resets it.
     */
    private int refreshCount = 0;

    /**
     * 推荐股票
     */
    private LinearLayout hotStockLayout;

    /**
     * Only given a layout manager and adapter when the group name contains "全部"; otherwise
     * hotStockAdapter stays null.
     */
    private RecyclerView hotStockList;

    private HotStockAdapter hotStockAdapter;

    /**
     * Written by updateHotStockVisibility(true) and read by updateHotStockVisibility(false).
     */
    private boolean hotStockShown = true;

    /**
     * 是否需要3s定时刷新
     */
    public boolean needRefresh3 = false;

    /**
     * Optional "targetUserId" argument, passed to the presenter built by newPresenter.
     */
    private String targetUserId = "";

    /**
     * Largest last-visible row index seen while scrolling; loadStocks reports it as exposure
     * before reloading.
     */
    private int maxVisiblePosition = 0;

    /**
     * Timed refreshes are skipped between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, so the list
     * is not reloaded while it is being touched.
     */
    private boolean isTouching = false;

    /**
     * The presenter type here is SelfSelectPresenter, which the rest of the class casts
     * getPresenter() to.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 供外部调用，获取分组名称
     */
    public String getGroupName() {
        // Returns an empty string before a GroupBean has been read from the arguments.
        return groupBean == null ? "" : this.groupBean.getGroupName();
    }

    public String getGroupId() {
        // Returns an empty string instead of null when no group id is set.
        return StringUtils.isEmpty(this.groupId) ? "" : this.groupId;
    }

    /**
     * Recomputed on every call from stockList, so it falls back to 0 after the list is emptied or
     * before any load.
     */
    public int getStockCount() {
        stockCount = 0;
        if (stockList != null && stockList.size() > 0) {
            stockCount = stockList.size();
        }
        return stockCount;
    }

    /**
     * The GroupBean goes under the "groupId" key; onCreate reads it back from that same key and
     * checks its type first.
     */
    public static StockOfGroupFragment newInstance(GroupBean groupBean, String allGroupId, boolean isRefresh) {
        StockOfGroupFragment fragment = new StockOfGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupId", groupBean);
        bundle.putString("allGroupId", allGroupId);
        bundle.putBoolean("isRefresh", isRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_self_select_stock_list;
    }

    /**
     * Uses targetUserId as it stands when the presenter is built.
     */
    public SelfSelectPresenter newPresenter() {
        return new SelfSelectPresenter(targetUserId);
    }

    /**
     * Called when a load yields nothing. Each call clears or redraws the list, and at most two
     * more loads follow: refreshCount goes 0→1 and 1→2, then the retries stop until onUserVisible
     * resets it.
     */
    @Override
    public void showEmptyState(EmptyNewView.Type type, String message) {
        //刷新列表，最多重试两次加载
        updateStockList();
        if (refreshCount < 2) {
            refreshCount++;
            loadStocks(false);
        }
    }

    /**
     * Must finish before onViewCreated, because initViews reads readOnly and groupBean.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle receiverData = getArguments();
        if (receiverData != null) {
            // Stored under the "groupId" key by newInstance; the instanceof check leaves groupBean
            // null if anything else is stored there.
            if (receiverData.getSerializable("groupId") instanceof GroupBean) {
                groupBean = (GroupBean) receiverData.getSerializable("groupId");
            }
            allGroupId = receiverData.getString("allGroupId");
            needRefresh3 = receiverData.getBoolean("isRefresh");
            // targetUserId and isReadOnly are optional keys that newInstance never sets, so
            // defaults stay unless a caller adds them.
            if (receiverData.containsKey("targetUserId")) {
                targetUserId = receiverData.getString("targetUserId");
            }
            if (receiverData.containsKey("isReadOnly")) {
                readOnly = receiverData.getBoolean("isReadOnly");
            }
            if (null != groupBean) {
                groupId = groupBean.getId();
            }
        }
    }

    /**
     * initViews creates stockAdapter, so it must run before setListeners attaches listeners to it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化view
        initViews(view);
        //添加监听器
        setListeners();
    }

    /**
     * 加载股票分组数据
     */
    private void loadOnResume() {
        // Logged-in users fetch the group from the server; otherwise the presenter loads the local
        // list with isPullRefresh false.
        if (LoginUtils.hasPin()) {//有账户 加载网络数据请求
            loadStocks(false);
        } else {//没账户 加载本地的自选数据
            ((SelfSelectPresenter) getPresenter()).loadLocalStocks(activity, false);
        }
    }

    /**
     * Before a normal reload, reports how far the user scrolled: e.g. maxVisiblePosition 7 with 20
     * stocks sends row "7" for this group's sortIndex after clearing the exposed keys.
     * Pull-refreshes and a position of 0 skip the report.
     */
    protected void loadStocks(boolean isPullRefresh) {
        if (!isPullRefresh && maxVisiblePosition != 0 && stockList != null && maxVisiblePosition <= stockList.size()) {
            StatisticsBuilder.exposedKeys.clear();
            trackSortExpose(String.valueOf(groupBean.sortIndex), String.valueOf(maxVisiblePosition));
        }
        ((SelfSelectPresenter) getPresenter()).loadGroupStocks(activity, groupId, isPullRefresh);
    }

    /**
     * An empty result from a pull-refresh is ignored, so the list on screen stays. Any other
     * result replaces stockList and redraws.
     */
    @Override
    public void showSelfStocksWithFlag(List<SelfStockBean> stocks, boolean isPullRefresh) {
        if (isPullRefresh && stocks.size() == 0) {
            return;
        }
        this.stockList = stocks;
        updateStockList();

        //全部分组的数据保存到本地
        if (allGroupId.equals(groupId)) {
            ((SelfSelectPresenter) getPresenter()).saveLocalStocks(stocks);
        }
    }

    /**
     * 监听
     */
    private void setListeners() {
        // Both the text and its surrounding layout route to onClick, so taps anywhere on a header
        // sort.
        titleMiddleText.setOnClickListener(this);
        titleMiddleLayout.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        stockAdapter.setAddListener(this);
        stockAdapter.setItemListener(this);
    }

    /**
     * Empties the adapter and hides the recommended grid; both views are null-checked because this
     * may run before initViews.
     */
    public void hideHotStockView() {
        LogUtils2.d("GroupFresh", "doGroupFresh hideHotStockView ");
        if (stockAdapter != null) {
            LogUtils2.d("GroupFresh", "doGroupFresh hideHotStockView " + stockAdapter.getList().size());
            stockAdapter.clear();
        }
        if (null != hotStockLayout) {
            hotStockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示列表数据
     */
    private void updateStockList() {
        // The non-empty branch shows the sort header and hides the recommended grid once every
        // recommended stock has been picked.
        if (stockList != null && stockList.size() > 0) {
            sortLayout.setVisibility(View.VISIBLE);
            if (null != hotStockAdapter && hotStockAdapter.hasData() && hotStockAdapter.allSelected()) {
                hotStockLayout.setVisibility(View.GONE);
            }
            // displayList is refilled in load order so the chosen sort is applied to fresh data
            // rather than to an old order.
            this.displayList.clear();
            this.displayList.addAll(stockList);
            if (displayList.size() > 0) {
                //排序displayList
                applySortByTitle(displayList);
                //更新涨跌
                updateChangeColors(stockAdapter.getList());
            } else {
                //自选分组没有股票 显示无数据
                applySortByTitle(new ArrayList<SelfStockBean>());
                // The empty-list case only redraws; with DEFAULT_INDEX selected, the empty list
                // also replaces the adapter's data.
                stockAdapter.notifyDataSetChanged();
            }
        } else {//无数据
            // With no stocks, the sort header is hidden, the adapter gets an empty list, and only
            // a group named exactly "全部" asks for recommended stocks.
            sortLayout.setVisibility(View.GONE);
            stockAdapter.refresh(new ArrayList<SelfStockBean>());
            if ("全部".equals(groupBean.getGroupName())) {
                ((SelfSelectPresenter) getPresenter()).loadHotStocks(activity);
            } else {
                hotStockLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null list hides the recommendation grid. Any other list, even an empty one, shows it and
     * is reported as an exposure.
     */
    @Override
    public void showHotStocks(List<HotStockBean> list) {
        if (list == null) {
            hotStockLayout.setVisibility(View.GONE);
        } else {
            hotStockLayout.setVisibility(View.VISIBLE);
            hotStockAdapter.setHotStocks(list);
            trackHotStockExpose();
        }
    }

    /**
     * 初始化view
     */
    private void initViews(View view) {
        // The stock list sits inside a NestedScrollView, so scroll position and touches are
        // tracked on the scroll view, not on the RecyclerView.
        scrollView = (NestedScrollView) view.findViewById(R.id.sv_layout);
        stockRecyclerView = (CustomRecyclerView) view.findViewById(R.id.self_stock_list);
        // priceMap is shared with the adapter, and readOnly must already be set by onCreate.
        stockAdapter = new StockOfGroupAdapter(activity, this, priceMap, readOnly);
        stockAdapter.setShowEmpty(true);

        CustomLinearLayoutManager stockLayoutManager = new CustomLinearLayoutManager(activity);
        stockRecyclerView.setLayoutManager(stockLayoutManager);
        stockRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        stockRecyclerView.setAdapter(stockAdapter);

        titleMiddleText = (TextView) view.findViewById(R.id.tv_self_select_list_title_middle);
        titleRightText = (TextView) view.findViewById(R.id.tv_self_select_list_title_right);
        titleMiddleLayout = (LinearLayout) view.findViewById(R.id.ll_self_select_list_title_middle);
        titleRightLayout = (LinearLayout) view.findViewById(R.id.ll_self_select_list_title_right);
        priceSortUp = (ImageView) view.findViewById(R.id.iv_self_select_price_sort_up);
        sortLayout = (LinearLayout) view.findViewById(R.id.ll_sort_layout);
        priceSortDown = (ImageView) view.findViewById(R.id.iv_self_select_price_sort_down);
        changeSortUp = (ImageView) view.findViewById(R.id.iv_self_select_sort_up);
        changeSortDown = (ImageView) view.findViewById(R.id.iv_self_select_sort_down);
        hotStockLayout = (LinearLayout) view.findViewById(R.id.fl_hot_stock);
        hotStockList = (RecyclerView) view.findViewById(R.id.rlv_hot_stock);

        // Only groups whose name contains "全部" get a three-column recommended grid; elsewhere
        // hotStockAdapter stays null, which loadData and the FillDataEvent handler check for.
        if (groupBean.getGroupName().contains("全部")) {
            GridLayoutManager manager = new GridLayoutManager(activity, 3);
            hotStockList.setLayoutManager(manager);
            hotStockAdapter = new HotStockAdapter(activity);
            hotStockList.setAdapter(hotStockAdapter);
            hotStockAdapter.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's tag carries its HotStockBean. Marking it selected and redrawing
                    // happens before the add request, whether the add goes to the server (logged
                    // in, into this groupId) or to local storage.
                    if (view.getTag() != null && view.getTag() instanceof HotStockBean) {
                        HotStockBean stock = (HotStockBean) view.getTag();
                        stock.isSelect = true;
                        hotStockAdapter.notifyDataSetChanged();
                        if(LoginUtils.hasPin()){
                            ((SelfSelectPresenter) getPresenter()).addStocks(activity, groupId,stock.code);
                        }else {
                            ((SelfSelectPresenter) getPresenter()).addHotStock(activity, stock);
                        }
                        trackHotStockAdd(stock.code);
                    }
                }
            });
        }

        setScrollListeners();
    }

    /**
     * Records how far the list has been scrolled, and whether a finger is on it, for exposure
     * tracking and for skipping timed refreshes.
     */
    private void setScrollListeners() {
        //滑动时记录列表最大可见位置
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (stockRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) stockRecyclerView.getLayoutManager();

                    int lastPosition = layoutManager.findLastVisibleItemPosition();

                    // Keeps only the maximum, so scrolling back up never lowers it.
                    if (lastPosition > maxVisiblePosition) maxVisiblePosition = lastPosition;
                }
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouching = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isTouching = false;
                }
                // Returns false so the scroll view still receives the event and scrolls normally.
                return false;
            }
        });
    }

    /**
     * 按当前选中的标题排序
     */
    private void applySortByTitle(List<SelfStockBean> originList) {
        // With no column chosen, the given list is shown as it is. Otherwise the state is
        // reapplied with isClick false, which keeps the sort state and re-sorts displayList.
        if (selectedTitle == DEFAULT_INDEX) {
            stockAdapter.refreshAll(originList);
        } else if (selectedTitle == TITLE_MIDDLE) {
            sortAndRefresh(false, SORT_BY_PRICE);
        } else if (selectedTitle == TITLE_RIGHT) {
            // rangeMode 1 sorts the right column by the ch amount, and 0 sorts it by figureCr.
            if (rangeMode == 1) {
                sortAndRefresh(false, SORT_BY_RANGE);
            } else {
                sortAndRefresh(false, SORT_BY_CHANGE);
            }
        }
    }

    /**
     * 建立价格Map
     */
    public void buildPriceMap(List<SelfStockBean> list) {
        // Rebuilds the map from scratch: each non-null stock stores its current figurePrice with
        // no animation. A repeated stock.co keeps the last entry.
        int size = list.size();
        priceMap.clear();
        for (int i = 0; i < size; i++) {
            SelfStockBean stock = list.get(i);
            if (stock != null) {
                SelfSelectChangePrice changePrice = new SelfSelectChangePrice();
                changePrice.stockCode = stock.co;
                changePrice.currPrice = stock.figurePrice;
                changePrice.isAnimation = false;
                priceMap.put(stock.co, changePrice);
            }
        }
    }

    /**
     * 更新涨跌Change;
     */
    private void updateChangeColors(List<SelfStockBean> stocks) {
        // On the first call the map is empty, so it is only filled and nothing is flagged. Later
        // calls compare only the rows on screen.
        if (stocks != null) {
            int size = stocks.size();
            if (priceMap.size() == 0) {
                buildPriceMap(stocks);
            } else {
                if (stockRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) stockRecyclerView.getLayoutManager();
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();

                    // The bounds stop at the list size and skip a -1 position, which the layout
                    // manager returns when nothing is visible.
                    for (int i = firstPosition; i <= lastPosition && i < size && i >= 0; i++) {
                        SelfStockBean stock = stocks.get(i);
                        if (stock != null) {
                            if (priceMap.containsKey(stock.co)) {
                                SelfSelectChangePrice changePrice = priceMap.get(stock.co);
                                double currPrice = stock.figurePrice;
                                // A change flags the row for animation and picks the colour from
                                // the difference, e.g. stored 10.00 and now 10.20 passes +0.20 to
                                // getChangeColor.
                                if (currPrice != changePrice.currPrice) {
                                    double oldPrice = changePrice.currPrice;
                                    changePrice.isAnimation = true;
                                    changePrice.colorRes = ColorUtils2.getChangeColor(activity, currPrice - oldPrice);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap advances that column's state with isClick true, then records which column is
        // selected; the header and its text behave alike.
        switch (v.getId()) {
            case R.id.tv_self_select_list_title_middle:
            case R.id.ll_self_select_list_title_middle:
                // Coming from the right column, the price cycle starts again from no sort and the
                // change arrows are cleared.
                if (selectedTitle == TITLE_RIGHT) {
                    middleSortState = ORDER_NONE;
                    changeSortUp.setSelected(false);
                    changeSortDown.setSelected(false);
                }
                sortAndRefresh(true, SORT_BY_PRICE);
                selectedTitle = TITLE_MIDDLE;
                break;
            case R.id.ll_self_select_list_title_right:
            case R.id.tv_self_select_list_title_right:
                if (selectedTitle == TITLE_MIDDLE) {
                    rightSortState = ORDER_NONE;
                    priceSortUp.setSelected(false);
                    priceSortDown.setSelected(false);
                }
                // The right column sorts by figureCr or by ch according to rangeMode.
                if (rangeMode == 0) {
                    sortAndRefresh(true, SORT_BY_CHANGE);
                } else if (rangeMode == 1) {
                    sortAndRefresh(true, SORT_BY_RANGE);
                }
                selectedTitle = TITLE_RIGHT;
                break;
        }
    }

    /**
     * 计算设置排序并且刷新displays
     */
    private void sortAndRefresh(boolean isClick, int type) {
        // With isClick true, the state moves 0→1→2→0; with false, the current state is only
        // reapplied. State 0 leaves sorted as displayList, so the third tap restores the loaded
        // order.
        if (displayList != null) {
            // Sorting is done on the list returned by StockTaskHelper.copyList; sorted keeps
            // pointing at displayList when no sort applies.
            List<SelfStockBean> sorted = displayList;
            if (type == SORT_BY_PRICE) {//按价格
                if (middleSortState == ORDER_NONE) {
                    if (isClick) {
                        middleSortState = ORDER_ASC;
                        List<SelfStockBean> copyList = StockTaskHelper.copyList(sorted, excludedList);
                        sorted = sortStocks(copyList, SORT_BY_PRICE);
                    }
                } else if (middleSortState == ORDER_ASC) {
                    if (isClick) {
                        middleSortState = 2;
                        List<SelfStockBean> copyList = StockTaskHelper.copyList(sorted, excludedList);
                        sorted = sortStocks(copyList, SORT_BY_PRICE);
                    } else {
                        List<SelfStockBean> copyList = StockTaskHelper.copyList(sorted, excludedList);
                        sorted = sortStocks(copyList, SORT_BY_PRICE);
                    }
                } else if (middleSortState == 2) {
                    if (isClick) {
                        middleSortState = ORDER_NONE;
                    } else {
                        List<SelfStockBean> copyList = StockTaskHelper.copyList(sorted, excludedList);
                        sorted = sortStocks(copyList, SORT_BY_PRICE);
                    }
                }
                updateSortArrows(SORT_BY_PRICE, middleSortState);
            }
            // Change and range share rightSortState; type only picks the field that sortStocks
            // compares.
            if (type == SORT_BY_CHANGE || type == SORT_BY_RANGE) {//按涨跌幅
                if (rightSortState == ORDER_NONE) {
                    if (isClick) {
                        rightSortState = ORDER_ASC;
                        List<SelfStockBean> copyList = StockTaskHelper.copyList(sorted, excludedList);
                        sorted = sortStocks(copyList, type);
                    }
                } else if (rightSortState == ORDER_ASC) {
                    if (isClick) {
                        rightSortState = 2;
                        List<SelfStockBean> copyList = StockTaskHelper.copyList(sorted, excludedList);
                        sorted = sortStocks(copyList, type);
                    } else {
                        List<SelfStockBean> copyList = StockTaskHelper.copyList(sorted, excludedList);
                        sorted = sortStocks(copyList, type);
                    }
                } else if (rightSortState == 2) {
                    if (isClick) {
                        rightSortState = ORDER_NONE;
                    } else {
                        List<SelfStockBean> copyList = StockTaskHelper.copyList(sorted, excludedList);
                        sorted = sortStocks(copyList, type);
                    }
                }
                updateSortArrows(type, rightSortState);
            }
            // The adapter always gets the result, sorted or not.
            stockAdapter.refreshAll(sorted);
        }
    }

    /**
     * 修改排序时候的箭头
     */
    public void updateSortArrows(int type, int order) {
        // State 1 lights the down arrow and state 2 the up arrow. Any other type clears every
        // arrow and resets both sort states.
        if (type == SORT_BY_PRICE) {//价格
            if (order == ORDER_ASC) {//降序
                priceSortUp.setSelected(false);
                priceSortDown.setSelected(true);
            } else if (order == 2) {
                priceSortUp.setSelected(true);
                priceSortDown.setSelected(false);
            } else {//ORDER_NONE = 0
                priceSortUp.setSelected(false);
                priceSortDown.setSelected(false);
            }
        } else if (type == SORT_BY_RANGE || type == SORT_BY_CHANGE) {
            if (order == ORDER_ASC) {//降序
                changeSortUp.setSelected(false);
                changeSortDown.setSelected(true);
            } else if (order == 2) {
                changeSortUp.setSelected(true);
                changeSortDown.setSelected(false);
            } else {
                changeSortUp.setSelected(false);
                changeSortDown.setSelected(false);
            }
        } else {
            priceSortUp.setSelected(false);
            priceSortDown.setSelected(false);
            changeSortUp.setSelected(false);
            changeSortDown.setSelected(false);
            middleSortState = ORDER_NONE;
            rightSortState = ORDER_NONE;
        }
    }

    /**
     * 展示排序
     */
    private List<SelfStockBean> sortStocks(List<SelfStockBean> list, int way) {
        // An exchange sort done in place in O(n²). State 2 swaps when the earlier value is larger,
        // so small comes first; any other state swaps when it is smaller, so large comes first.
        // For example, prices [3,5,4] in state 1 become [5,3,4] and then [5,4,3].
        int length = list.size();
        double cri = 0;
        double crj = 0;
        for (int i = 0; i < length - 1; i++) {
            for (int j = i + 1; j < length; j++) {
                if (way == SORT_BY_PRICE) {
                    cri = list.get(i).figurePrice;
                    crj = list.get(j).figurePrice;
                } else if (way == SORT_BY_CHANGE) {
                    cri = list.get(i).figureCr;
                    crj = list.get(j).figureCr;
                } else if (way == SORT_BY_RANGE) {// 涨跌额
                    // The ch field is a string, so it is parsed with NumberUtils.parseDouble
                    // before comparing.
                    cri = NumberUtils.parseDouble(list.get(i).ch);
                    crj = NumberUtils.parseDouble(list.get(j).ch);
                }
                boolean contractToUp = true;
                if (way == SORT_BY_PRICE) {
                    // Each column reads its own state, so a price sort is not affected by
                    // rightSortState.
                    contractToUp = middleSortState == 2 ? (cri > crj) : (cri < crj);
                } else {
                    contractToUp = rightSortState == 2 ? (cri > crj) : (cri < crj);
                }
                if (contractToUp) {
                    SelfStockBean tempStock = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, tempStock);
                }
            }
        }
        return list;
    }

    @Override
    public void onStockClick(SelfStockBean stock, int index) {
        if (stock != null) {
            if (!StringUtils.isEmpty(stock.sr) && "sam".equals(stock.sr)) {
            }
            // Opens the stock detail route with the stock's uco and ast, then reports the click
            // with the group's sortIndex and the row index.
            String skipParam = RouterBuilder.getInstance().newBuilder()
                    .setPath("gos")
                    .setParam(stock.uco)
                    .setExtraParam(stock.ast).toSkipParam();
            Router.getInstance().route(RouterPaths.get("gos"))
                    .withParam("key_skip_param", skipParam).go();
            trackStockItemClick(String.valueOf(groupBean.sortIndex), String.valueOf(index), stock.uco);
        }
    }

    @Override
    public void onStockLongClick(SelfStockBean stock, int pos) {
        // The count of related entries in stelist decides what onSty does and is also passed to
        // the dialog.
        int count = getRelatedCount(stock);
        DialogUtils2.getInstance().show(activity, new LongPressView(activity, new LongPressView.OnActionListener() {
            @Override
            public void onDelete() {
                removeStockFromGroup(stock.uco);
                trackDelete(String.valueOf(groupBean.sortIndex), String.valueOf(pos), stock.uco);
            }

            @Override
            public void onGoTop() {
                // Moves the stock to the top of the adapter list, which getStockCodes and the
                // local rewrite below read.
                stockAdapter.getList().remove(stock);
                stockAdapter.getList().add(DEFAULT_INDEX, stock);
                stockAdapter.notifyDataSetChanged();
                //向本地数据库中添加数据，放到第一位
                if (!LoginUtils.hasPin()) {
                    // 清空所有数据
                    StockAttLocalService selfSelectService = StockAttLocalService.getInstance(activity);
                    // Logged out, the local table is cleared and rewritten from the adapter list,
                    // from the last row to the first, so the pinned stock is saved last. The early
                    // return skips the server call and the tracking.
                    selfSelectService.clear();
                    // 重新添加
                    List<SelfStockBean> localMarkList = stockAdapter.getList();
                    if (localMarkList != null && localMarkList.size() > 0) {
                        for (int i = localMarkList.size() - 1; i >= 0; i--) {
                            if (localMarkList.get(i) != null) {
                                StockAttLocal local = new StockAttLocal();
                                local.setIsAdd(true);
                                local.setCode(localMarkList.get(i).uco);
                                local.setType(localMarkList.get(i).ae);
                                selfSelectService.save(local);
                            }
                        }
                    }
                    return;
                }
                //申请服务 分组内排序
                ((SelfSelectPresenter) getPresenter()).sortStocks3(activity, getStockCodes(), groupId);
                trackSetTop(String.valueOf(groupBean.sortIndex), String.valueOf(pos), stock.uco);
            }

            @Override
            public void onSty() {
                // Several related entries need a login before opening the subscription list; a
                // single entry opens its detail route with its sid, if present.
                if (count > 1) { //多于1条，登录后跳转我的订阅
                    LoginHelper.login(activity, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            MySubscriptionActivity.start(activity);
                        }

                        @Override
                        public void onLoginFail(String mes) {
                        }
                    });
                } else if (count == 1) { //等于1条，直接跳转
                    if (stock.stelist != null && stock.stelist.get(0) != null && !StringUtils.isEmpty(stock.stelist.get(0).sid)) {
                        String skipParam = RouterBuilder.getInstance().newBuilder().
                                setPath("clxq").setParam(stock.stelist.get(0).sid)
                                .toSkipParam();
                        Router.getInstance().
                                route(RouterPaths.get("clxq")).
                                withParam("key_skip_param", skipParam).go();
                    }
                }
            }

            @Override
            public void onAdjustGroup() {
                LoginHelper.login(activity, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        // Builds a JSON extra with the stock code and ctrlType "0", and opens the
                        // adjust-group page with the same request code as onAddStockClick.
                        try {
                            //跳转调整分组页
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", stock.uco);
                            jsonObject.put("ctrlType", "0");
                            String skipParam = RouterBuilder.getInstance().newBuilder()
                                    .setPath("adjust_stock_group")
                                    .setExtraParam(jsonObject.toString())
                                    .toSkipParam();
                            Router.getInstance().
                                    route(RouterPaths.get("adjust_stock_group")).
                                    withParam("key_skip_param", skipParam).startForResult(activity, 9062);
                            trackSetGroup(String.valueOf(groupBean.sortIndex), String.valueOf(pos), stock.uco);
                        } catch (JSONException e) {
                            if (AppConfig2.isDebug) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoginFail(String mes) {
                    }
                });
            }
        }, rightSortState == 0 && middleSortState == 0, count, true));
    }

    @Override
    public void showEmpty() {
        stockAdapter.notifyDataSetChanged();
    }

    /**
     * 点击涨跌幅切换时事件
     */
    @Override
    public void onChangeRatioClick() {
        // signedRatio is read before it is flipped at the end, so false here chooses mode 0 and
        // sets the header text, then the current sort is reapplied for the new mode.
        if (!stockAdapter.signedRatio) { //涨跌
            rangeMode = 0;
            titleRightText.setText(R.string.self_select_left_list_title_changeRange);
            if (selectedTitle == TITLE_RIGHT) {
                sortAndRefresh(false, SORT_BY_CHANGE);
            } else if (selectedTitle == TITLE_MIDDLE) {
                sortAndRefresh(false, SORT_BY_PRICE);
            } else {
                stockAdapter.notifyDataSetChanged();
            }
        } else {
            rangeMode = 1;
            titleRightText.setText(R.string.self_select_left_list_title_change);
            if (selectedTitle == TITLE_RIGHT) {
                sortAndRefresh(false, SORT_BY_RANGE);
            } else if (selectedTitle == TITLE_MIDDLE) {
                sortAndRefresh(false, SORT_BY_PRICE);
            } else {
                stockAdapter.notifyDataSetChanged();
            }
        }
        // Flipped after the branch, so the next call takes the other branch.
        stockAdapter.signedRatio = stockAdapter.signedRatio ? false : true;
    }

    /**
     * 从分组中删除股票
     */
    public void removeStockFromGroup(String stockId) {
        // Logged out, the stock is removed locally and showMessage updates the lists at once.
        // Logged in, the presenter deletes it, with an empty group id for the all-stocks group.
        if (!LoginUtils.hasPin()) {
            if (stockList != null && stockList.size() > 0) {
                StockAttLocalService selfSelectService = StockAttLocalService.getInstance(activity);

                selfSelectService.removeByCode(stockId);
                showMessage(stockId);
            }
            return;
        }
        ((SelfSelectPresenter) getPresenter()).deleteStocks(activity, groupId.equals(allGroupId) ? "" : groupId, stockId);
    }

    /**
     * Removes only the first entry with a matching uco from stockList and from displayList; a
     * missing id leaves both as they are.
     */
    private void removeStockFromLists(String stockId) {

        if (stockList != null && stockList.size() > 0) {
            int index = -1;
            for (int i = 0; i < stockList.size(); i++) {
                if (stockId.equals(stockList.get(i).uco)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                stockList.remove(index);
            }
        }
        if (displayList != null && displayList.size() > 0) {
            int index = -1;
            for (int i = 0; i < displayList.size(); i++) {
                if (stockId.equals(displayList.get(i).uco)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                displayList.remove(index);
            }
        }
    }

    /**
     * Besides the two lists, it removes the first matching row from the adapter list and redraws.
     */
    @Override
    public void showMessage(String stockId) {
        //删除内存中的股票数据
        removeStockFromLists(stockId);
        List<SelfStockBean> list = stockAdapter.getList();
        if (list != null) {
            Iterator<SelfStockBean> it = list.iterator();
            while (it.hasNext()) {
                SelfStockBean stock = it.next();
                if (stock.uco.equals(stockId)) {
                    it.remove();
                    break;
                }
            }
            stockAdapter.notifyDataSetChanged();
        }
        //如果分组数量为空要重新请求数据
        reloadIfEmpty();
    }

    /**
     * 删除股票后分组空了，要重新请求数据
     */
    private void reloadIfEmpty() {
        // When the last stock is gone, the group is loaded again, which can lead to the empty
        // state or to recommended stocks.
        try {
            int count = getStockCount();
            if (count == 0) {
                loadStocks(false);
            }
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the uco of each non-null adapter row with commas in display order, e.g. three rows
     * give "a,b,c". It returns an empty string when there are no rows.
     */
    private String getStockCodes() {
        String codes = "";
        if (stockAdapter != null && stockAdapter.getList() != null && stockAdapter.getList().size() != 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < stockAdapter.getList().size(); i++) {
                SelfStockBean stockBean = stockAdapter.getList().get(i);
                if (stockBean != null) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(stockBean.uco);
                }
            }
            codes = sb.toString();
        }
        return codes;
    }

    /**
     * A null stock or null stelist counts as 0.
     */
    private int getRelatedCount(SelfStockBean stock) {
        return stock != null && stock.stelist != null ? stock.stelist.size() : 0;
    }

    @Override
    public void onAddStockClick() {
        // Only a logged-in user in a custom group gets the add-to-group page for this groupId;
        // anyone else goes to stock search.
        if (LoginUtils.hasPin() && groupBean.isCustomGroup()) {
            String skipParam = RouterBuilder.getInstance().newBuilder()
                    .setPath("custon_group_add_stock")
                    .setParam(groupId)
                    .toSkipParam();
            Router.getInstance().
                    route(RouterPaths.get("custon_group_add_stock")).
                    withParam("key_skip_param", skipParam).startForResult(activity, 9062);
        } else {
            Router.getInstance().route(RouterPaths.get("stock_search")).go();
        }
        trackAddStock();
    }

    /**
     * 外部调用加载数据 下拉刷新
     */
    public void loadData(boolean isPullRefresh) {
        // When logged out with nothing stored locally, recommended stocks are loaded instead when
        // this group has the recommended list.
        if (LoginUtils.hasPin()) {
            loadStocks(isPullRefresh);
        } else {
            if (((SelfSelectPresenter) getPresenter()).hasLocalStocks(activity)) {
                ((SelfSelectPresenter) getPresenter()).loadLocalStocks(activity, true);
            } else if (hotStockAdapter != null) {
                ((SelfSelectPresenter) getPresenter()).loadHotStocks(activity);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新加载数据
        loadOnResume();
    }

    /**
     * Only calls through to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refresh events are received only while the fragment is visible to the user, and each visit
     * allows two more empty-state retries.
     */
    @Override
    public void onUserVisible() {
        refreshCount = 0;
        super.onUserVisible();
        EventBusUtils.register(this);
    }

    @Override
    public void onUserHidden() {
        super.onUserHidden();
        EventBusUtils.unregister(this);
    }

    /**
     * 定时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Refresh3sEvent event) {
        // Refreshes are skipped while a finger is on the list or when it is empty. Custom groups
        // and "全部" always refresh; "沪深" refreshes only when the region matches "CN", and any other
        // group ignores this event.
        if (!isTouching && getStockCount() > 0) {
            if (groupBean.isCustomGroup() || "全部".equals(groupBean.getGroupName())) {
                refreshIfVisible(true);
            } else {
                if ("沪深".equals(groupBean.getGroupName())) {
                    if (ColorUtils2.isMatchRegion(AppContextUtils.getAppContext(), "CN"))
                        refreshIfVisible(true);
                }
            }
        }
    }

    /**
     * 定时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(USStockRefreshEvent event) {
        // This event refreshes only market groups other than "沪深", under the same touch and
        // empty-list checks.
        if (!isTouching && getStockCount() > 0) {
            if (groupBean.getIsVirtualGroup() && !"沪深".equals(groupBean.getGroupName())) {
                refreshIfVisible(true);
            }
        }
    }

    /**
     * Acts only for the group named "全部". With true, it records whether recommendations should be
     * shown (only when the list is empty); with false, it shows or hides the grid from that flag.
     */
    public void updateHotStockVisibility(boolean visible) {
        if (!visible) {
            if ("全部".equals(getGroupName())) {
                if (hotStockShown && (stockList == null || stockList.size() == 0)) {
                    hotStockLayout.setVisibility(View.VISIBLE);
                } else {
                    hotStockLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if ("全部".equals(getGroupName())) {
                if (stockList != null && stockList.size() > 0) {
                    hotStockShown = false;
                } else {
                    hotStockShown = true;
                }
            }
        }
    }

    /**
     * The same subscription switch as onUserVisible/onUserHidden, for callers that track hidden
     * state themselves.
     */
    public void toggleEventBus(boolean hidden) {
        if (!hidden) {
            EventBusUtils.register(this);
        } else {
            EventBusUtils.unregister(this);
        }
    }

    /**
     * 自选股当前界面可见刷新数据
     */
    public void refreshIfVisible(boolean isPullRefresh) {
        // Skips the reload unless the fragment is resumed and visible, then loads from the server
        // or from local storage according to login state.
        if (isResumed() && isVisible()) {
            if (LoginUtils.hasPin()) {
                loadStocks(isPullRefresh);
            } else {
                ((SelfSelectPresenter) getPresenter()).loadLocalStocks(activity, isPullRefresh);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FillDataEvent data) {
        // Only redraws the recommended grid, which exists only for the "全部" group.
        if (hotStockAdapter != null)
            hotStockAdapter.notifyDataSetChanged();
    }

    /**
     * The group type is "all", "market" or "custom", checked in that order; the event name depends
     * on whether the group already holds stocks.
     */
    private void trackAddStock() {
        if (null == groupBean) return;
        String groupType = "";
        if (groupBean.getIsTotal()) {
            groupType = "all";
        } else if (groupBean.getIsVirtualGroup()) {
            groupType = "market";
        } else {
            groupType = "custom";
        }
        if (stockList != null && stockList.size() > 0) {
            StatisticsBuilder.create()
                    .putExtra("grouptype", groupType)
                    .reportClick(getActivity(), "jdgp_selected_addstock");
        } else {
            StatisticsBuilder.create()
                    .putExtra("grouptype", groupType)
                    .reportClick(getActivity(), "jdgp_selected_emptygroupaddstock");
        }
    }

    private void trackHotStockAdd(String stockCode) {
        StatisticsBuilder.create().setSku(stockCode).reportClick(getActivity(), "jdgp_selected_hotstockadd");
    }

    private void trackHotStockExpose() {
        StatisticsBuilder.create().reportExposure(getActivity(), "jdgp_selected_hotstock_e");
    }

    /**
     * These trackers pass the group's sortIndex and the row position through setOrder, with the
     * stock code where one applies.
     */
    private void trackStockItemClick(String group, String row, String stockCode) {
        StatisticsBuilder.create()
                .setOrder("", group, row)
                .setSku(stockCode)
                .reportClick(getActivity(), "jdgp_selected_stock");
    }

    private void trackSortExpose(String group, String row) {
        StatisticsBuilder.create()
                .setOrder("", group, row)
                .reportExposure(getActivity(), "jdgp_selected_stock_e");
    }

    private void trackSetTop(String group, String row, String stockCode) {
        StatisticsBuilder.create()
                .setOrder("", group, row)
                .setSku(stockCode)
                .reportClick(getActivity(), "jdgp_selected_longpresssettop");
    }

    private void trackDelete(String group, String row, String stockCode) {
        StatisticsBuilder.create()
                .setOrder("", group, row)
                .setSku(stockCode)
                .reportClick(getActivity(), "jdgp_selected_longpressdelete");
    }

    private void trackSetGroup(String group, String row, String stockCode) {
        StatisticsBuilder.create()
                .setOrder("", group, row)
                .setSku(stockCode)
                .reportClick(getActivity(), "jdgp_selected_longpresssetgroup");
    }

}
