/*
 * Shows the stock list of one group, loaded for `targetUserId`, in a list with two sortable header
 * columns: price and a change column. `onCreate` reads the arguments written by `newInstance`.
 * `onViewCreated` builds the views, binds the header listeners and asks `GroupStocksPresenter` for
 * the group's stocks. The presenter answers through `showSortedSelfStocks` or `showEmptyState`.
 * `refreshView` copies the result into `displayList`, reapplies the current sort, then marks
 * visible rows whose price moved in `priceCache`, a map shared with the adapter. Header clicks run
 * `applySort`, which advances a none, descending, ascending cycle, bubble-sorts a list from
 * `StockTaskHelper.copyList` and pushes it to the adapter.
 */
package com.selroza.stock.newselfselect.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.core.util.StockTaskHelper;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.adapter.TaStockOfGroupAdapter;
import com.selroza.stock.newselfselect.bean.GroupBean;
import com.selroza.stock.newselfselect.bean.SelfSelectChangePrice;
import com.selroza.stock.newselfselect.ui.contract.SelfStockSortView;
import com.selroza.stock.newselfselect.ui.presenter.GroupStocksPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the header click listener, the adapter's row listener and the presenter's view callback,
 * so all three paths change the same sort fields and lists.
 */
public class TaStockOfGroupFragment extends BaseMvpFragment implements View.OnClickListener, TaStockOfGroupAdapter.TaStockItemListener, SelfStockSortView {

    private TextView titleMiddleText, titleRightText;
    private LinearLayout titleMiddleLayout, titleRightLayout, sortLayout;
    private ImageView priceSortUpIcon, priceSortDownIcon;
    private ImageView rangeSortUpIcon, rangeSortDownIcon;
    /**
     * `sortColumn` only ever holds 0, `SORT_PRICE` or `SORT_RANGE`; `SORT_RANGE_CHANGE` is only
     * passed to `applySort` and `bubbleSort` to pick the `ch` field instead of `figureCr`.
     */
    private final int SORT_PRICE = 1;
    private final int SORT_RANGE = 2;
    private final int SORT_RANGE_CHANGE = 3;
    /**
     * 0 makes the right column sort by `figureCr`, 1 by `ch` parsed as a double; `onAddStockClick`
     * sets it from `adapter.signedRatio` just before flipping that flag.
     */
    private int isChangeMode = 0;
    /**
     * `sortDesc` has the same value as `sortStateDesc`, and `updateSortIcons` uses it to select
     * the down arrow.
     */
    private final int sortNone = 0, sortDesc = 1;

    /**
     * Keyed by stock code `co` and handed to the adapter in `initViews`, so the fragment and the
     * adapter share this one map; `buildPriceCache` clears and refills it rather than replacing
     * it.
     */
    private HashMap<String, SelfSelectChangePrice> priceCache = new HashMap<>();
    /**
     * The last header column the user sorted by, with `defaultMode` (0) meaning server order.
     */
    private int sortColumn = 0;
    private final int sortStateDesc = 1, sortStateAsc = 2;
    /**
     * Each column cycles 0 (none) to 1 (descending) to 2 (ascending) and back to 0 on repeated
     * clicks.
     */
    private int priceSortState = 0, rangeSortState = 0;
    private TaStockOfGroupAdapter adapter;
    private CustomRecyclerView recyclerView;
    /**
     * The latest list accepted from the presenter; it stays null until the first accepted result,
     * and `refreshView` treats null like an empty list.
     */
    private List<SelfStockBean> sourceList;
    private List<SelfStockBean> filterList = new ArrayList<>();
    private final int defaultMode = 0;
    /**
     * Holds the presenter's order; state 0 gives this list itself to the adapter, while sorted
     * states run `bubbleSort` on the result of `copyList`.
     */
    private List<SelfStockBean> displayList = new ArrayList<>();
    /**
     * Only ever incremented, so `showEmptyState` triggers at most two automatic reloads per
     * fragment instance.
     */
    private int retryCount = 0;
    /**
     * Taken from `group.getId()` in `onCreate`; it stays null when no `GroupBean` was passed, and
     * is sent as is to the presenter.
     */
    protected String groupId;
    private GroupBean group = null;
    /**
     * 是否刷新
     */
    public boolean isRefresh = false;

    /**
     * 是否只读
     */
    public boolean readOnly = false;
    private String targetUserId = "";

    @Override
    public MvpPresenter createPresenter() {
        // `loadList` casts `getPresenter()` to `GroupStocksPresenter`, so this must keep returning
        // that type.
        return createGroupStocksPresenter();
    }

    /**
     * The whole `GroupBean` is stored under the key "groupId"; `onCreate` reads back these same
     * four keys.
     */
    public static TaStockOfGroupFragment newInstance(GroupBean data, boolean isRefresh, boolean readOnly, String targetUserId) {
        Bundle args = new Bundle();
        args.putSerializable("groupId", data);
        args.putString("targetUserId", targetUserId);
        args.putBoolean("isRefresh", isRefresh);
        args.putBoolean("isReadOnly", readOnly);
        TaStockOfGroupFragment fragment = new TaStockOfGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_his_select_stock_list;
    }

    public GroupStocksPresenter createGroupStocksPresenter() {
        return new GroupStocksPresenter(targetUserId);
    }

    /**
     * Redraws from whatever `sourceList` holds, then retries the load without a mask; after two
     * retries, empty results just leave the list as shown.
     */
    @Override
    public void showEmptyState(EmptyNewView.Type type, String message) {
        refreshView();
        if (retryCount < 2) {
            retryCount++;
            loadList(false);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The `instanceof` check leaves `group`, and so `groupId`, null when the key is
            // missing or holds another type.
            if (bundle.getSerializable("groupId") instanceof GroupBean)
                group = (GroupBean) bundle.getSerializable("groupId");
            isRefresh = bundle.getBoolean("isRefresh");
            // The `containsKey` guards keep the field defaults ("" and false) when these keys are
            // absent.
            if (bundle.containsKey("targetUserId")) {
                targetUserId = bundle.getString("targetUserId");
            }
            if (bundle.containsKey("isReadOnly")) {
                readOnly = bundle.getBoolean("isReadOnly");
            }
            if (group != null) {
                groupId = group.getId();
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // `initViews` must run first because `bindListeners` uses the header views and the
        // adapter, and the load results need the adapter to exist.
        initViews(view);
        bindListeners();
        loadData();

    }

    private void loadData() {
        loadList(false);

    }

    /**
     * `needMask` is only forwarded to the presenter; the automatic loads here always pass false.
     */
    protected void loadList(boolean needMask) {
        ((GroupStocksPresenter) getPresenter()).loadGroupStocks(activity, groupId, needMask);
    }

    @Override
    public void showSortedSelfStocks(List<SelfStockBean> data, boolean isMock) {
        // An empty mock result is ignored so the current rows stay, while a real empty result
        // replaces `sourceList` and hides the sort bar. For example, `isMock` true with size 0 is
        // skipped, but `isMock` false with size 0 clears the list.
        if (!isMock || data.size() != 0) {
            sourceList = data;
            refreshView();
        }
    }


    private void bindListeners() {

        // Both the text and its layout route to the same case in `onClick`: the middle pair sorts
        // by price and the right pair sorts the change column.
        titleMiddleText.setOnClickListener(this);
        titleMiddleLayout.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);

        adapter.setItemListener(this);

    }


    /**
     * `applySortState` runs first so the adapter already holds the new rows when
     * `updateVisiblePrices` reads `adapter.getList()` to compare them against the cache.
     */
    private void refreshView() {
        if (sourceList != null && sourceList.size() > 0) {
            sortLayout.setVisibility(View.VISIBLE);
            // 显示记录内容
            displayList.clear();
            displayList.addAll(sourceList);
            if (displayList.size() > 0) {
                applySortState(displayList);
                updateVisiblePrices(adapter.getList());
            } else {
                applySortState(new ArrayList<SelfStockBean>());
                adapter.notifyDataSetChanged();
            }
        } else {
            sortLayout.setVisibility(View.GONE);
            adapter.refresh(new ArrayList<SelfStockBean>());
        }
    }

    private void initViews(View view) {

        recyclerView = view.findViewById(R.id.self_stock_list);
        // The adapter receives `readOnly` here, so `onCreate` must have read the arguments before
        // the view is created.
        adapter = new TaStockOfGroupAdapter(activity, this, priceCache, readOnly);
        adapter.setShowEmpty(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        titleMiddleText = view.findViewById(R.id.tv_self_select_list_title_middle);
        titleRightText = view.findViewById(R.id.tv_self_select_list_title_right);
        titleMiddleLayout = view.findViewById(R.id.ll_self_select_list_title_middle);
        titleRightLayout = view.findViewById(R.id.ll_self_select_list_title_right);
        priceSortUpIcon = (ImageView) view.findViewById(R.id.iv_self_select_price_sort_up);
        sortLayout = view.findViewById(R.id.ll_sort_layout);
        priceSortDownIcon = (ImageView) view.findViewById(R.id.iv_self_select_price_sort_down);
        rangeSortUpIcon = (ImageView) view.findViewById(R.id.iv_self_select_sort_up);
        rangeSortDownIcon = (ImageView) view.findViewById(R.id.iv_self_select_sort_down);

    }

    /**
     * Reapplies the current column and state without advancing them (`doChange` false), so new
     * data keeps the user's chosen order. The sorted branches read the `displayList` field rather
     * than this parameter.
     */
    private void applySortState(List<SelfStockBean> displayList) {
        if (sortColumn == defaultMode) {
            adapter.refreshAll(displayList);
        } else if (sortColumn == SORT_PRICE) {
            applySort(false, SORT_PRICE);
        } else if (sortColumn == SORT_RANGE) {
            if (isChangeMode == 1)
                applySort(false, SORT_RANGE_CHANGE);
            else
                applySort(false, SORT_RANGE);
        }

    }

    /**
     * 建立价格缓存
     */
    public void buildPriceCache(List<SelfStockBean> displayList) {
        // 全部记录初始为无动画
        int stockSize = displayList.size();
        // Rebuilds from scratch with every entry's animation off. If two stocks share a code, the
        // later one wins.
        priceCache.clear();
        for (int i = 0; i < stockSize; i++) {
            SelfStockBean stock = displayList.get(i);
            if (stock != null) {
                SelfSelectChangePrice price = new SelfSelectChangePrice();
                price.stockCode = stock.co;
                price.currPrice = stock.figurePrice;
                price.isAnimation = false;
                priceCache.put(stock.co, price);
            }
        }

    }

    /**
     * 更新显示的记录
     */
    private void updateVisiblePrices(List<SelfStockBean> stockList) {
        // The first call only fills the cache. Later calls compare each visible row's
        // `figurePrice` against its cached `currPrice`, then set the animation flag and a color
        // from the sign of the difference. For example, a cached 10.00 against a new 10.50 passes
        // +0.50 to `getColorByChange`.
        if (stockList != null) {
            int chIndex = 0;
            int stockSize = stockList.size();
            if (priceCache.size() == 0) {// 没有任何缓存数据
                buildPriceCache(stockList);
            } else {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstIndex = layoutManager.findFirstVisibleItemPosition();
                    int lastIndex = layoutManager.findLastVisibleItemPosition();
                    // `findFirstVisibleItemPosition` returns -1 when nothing is shown, and the
                    // list can be shorter than the visible range, hence both bounds in the loop
                    // test.
                    for (chIndex = firstIndex; chIndex <= lastIndex
                            && (chIndex < stockSize && chIndex >= 0); chIndex++) {
                        SelfStockBean stockBean = stockList.get(chIndex);
                        if (stockBean != null) {
                            // Stocks missing from the cache, such as ones added after it was
                            // built, are skipped and get no highlight.
                            if (priceCache.containsKey(stockBean.co)) {
                                SelfSelectChangePrice price = priceCache.get(stockBean.co);
                                double newPrice = stockBean.figurePrice;
                                if (newPrice != price.currPrice) {
                                    double oldPrice = price.currPrice;
                                    price.isAnimation = true;
                                    price.colorRes = ColorUtils2.getColorByChange(activity, newPrice - oldPrice);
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
        switch (v.getId()) {
            case R.id.tv_self_select_list_title_middle:
            case R.id.ll_self_select_list_title_middle:
                // When coming from the range column, the price state restarts at 0 so this click
                // yields descending. The range arrows are cleared, but `rangeSortState` keeps its
                // value.
                if (sortColumn == SORT_RANGE) {
                    priceSortState = 0;
                    rangeSortUpIcon.setSelected(false);
                    rangeSortDownIcon.setSelected(false);
                }
                // `applySort` advances the state before `sortColumn` is updated, and the
                // statistics event reports the new state through `getSortLabel`.
                applySort(true, SORT_PRICE);
                sortColumn = SORT_PRICE;
                StatisticsBuilder.create()
                        .setOrder("", "", "0")
                        .setMaterial("", getSortLabel(priceSortState))
                        .reportClick(getActivity(), "jdgp_community_user_usermainpage_selected_pricesort");
                break;
            case R.id.ll_self_select_list_title_right:
            case R.id.tv_self_select_list_title_right:
                // The mirror of the price case: the range state restarts at 0 and the price arrows
                // are cleared. Mode 1 sorts by the parsed `ch` field instead of `figureCr`.
                if (sortColumn == SORT_PRICE) {
                    rangeSortState = 0;
                    priceSortUpIcon.setSelected(false);
                    priceSortDownIcon.setSelected(false);
                }
                if (isChangeMode == 0) {
                    applySort(true, SORT_RANGE);
                } else if (isChangeMode == 1) {
                    applySort(true, SORT_RANGE_CHANGE);
                }
                sortColumn = SORT_RANGE;
                StatisticsBuilder.create()
                        .setOrder("", "", "0")
                        .setMaterial("", getSortLabel(rangeSortState))
                        .reportClick(getActivity(), "jdgp_community_user_usermainpage_selected_rangesort");
                break;
        }
    }

    /**
     * Maps a sort state to the label sent with the click statistics: 0 to default, 1 to
     * descending, 2 to ascending, and any other value to default.
     */
    private String getSortLabel(int sortState) {
        String label = "默认";
        switch (sortState) {
            case 0:
                label = "默认";
                break;
            case 1:
                label = "倒序";
                break;
            case 2:
                label = "正序";
                break;
        }
        return label;
    }

    /**
     * With `doChange` true, the column's state advances one step; with false, the current state is
     * reapplied. Moving from 2 to 0, or staying at 0, sorts nothing and gives `displayList` to the
     * adapter. The state is changed before `bubbleSort` runs because `bubbleSort` reads it to pick
     * the direction. For example, state 1 clicked becomes 2 and sorts ascending.
     */
    private void applySort(boolean doChange, int sort) {
        if (displayList == null)
            return;
        List<SelfStockBean> tempList = displayList;
        if (sort == SORT_PRICE) {
            if (priceSortState == 0) {
                if (doChange) {
                    priceSortState = 1;
                    tempList = bubbleSort(StockTaskHelper.copyList(tempList, filterList), sort);
                }
            } else if (priceSortState == 1) {
                if (doChange) {
                    priceSortState = 2;
                    tempList = bubbleSort(StockTaskHelper.copyList(tempList, filterList), sort);
                } else {
                    tempList = bubbleSort(StockTaskHelper.copyList(tempList, filterList), sort);
                }
            } else if (priceSortState == 2) {
                if (doChange) {
                    priceSortState = 0;
                } else {
                    tempList = bubbleSort(StockTaskHelper.copyList(tempList, filterList), sort);
                }
            }
            // The arrows are refreshed and the adapter is refilled on every path, even when no
            // sort ran.
            updateSortIcons(sort, priceSortState);
        } else if (sort == SORT_RANGE || sort == SORT_RANGE_CHANGE) {
            if (rangeSortState == 0) {
                if (doChange) {
                    rangeSortState = 1;
                    tempList = bubbleSort(StockTaskHelper.copyList(tempList, filterList), sort);
                }
            } else if (rangeSortState == 1) {
                if (doChange) {
                    rangeSortState = 2;
                    tempList = bubbleSort(StockTaskHelper.copyList(tempList, filterList), sort);
                } else {
                    tempList = bubbleSort(StockTaskHelper.copyList(tempList, filterList), sort);
                }
            } else if (rangeSortState == 2) {
                if (doChange) {
                    rangeSortState = 0;
                } else {
                    tempList = bubbleSort(StockTaskHelper.copyList(tempList, filterList), sort);
                }
            }
            updateSortIcons(sort, rangeSortState);
        }
        // 显示排序之后的记录内容
        adapter.refreshAll(tempList);
    }

    /**
     * 更新排序图标
     *
     * @param sort
     */
    public void updateSortIcons(int sort, int sortState) {
        if (sort == SORT_PRICE) {
            if (sortState == sortDesc) {
                priceSortUpIcon.setSelected(false);
                priceSortDownIcon.setSelected(true);
            } else if (sortState == sortStateAsc) {
                priceSortUpIcon.setSelected(true);
                priceSortDownIcon.setSelected(false);
            } else {
                priceSortUpIcon.setSelected(false);
                priceSortDownIcon.setSelected(false);
            }

        } else if (sort == SORT_RANGE || sort == SORT_RANGE_CHANGE) {
            if (sortState == sortDesc) {
                rangeSortUpIcon.setSelected(false);
                rangeSortDownIcon.setSelected(true);
            } else if (sortState == sortStateAsc) {
                rangeSortUpIcon.setSelected(true);
                rangeSortDownIcon.setSelected(false);
            } else {
                rangeSortUpIcon.setSelected(false);
                rangeSortDownIcon.setSelected(false);
            }
        } else {
            priceSortUpIcon.setSelected(false);
            priceSortDownIcon.setSelected(false);
            rangeSortUpIcon.setSelected(false);
            rangeSortDownIcon.setSelected(false);

            priceSortState = 0;
            rangeSortState = 0;
        }

    }


    /**
     * 用冒泡排序法根据当前行情排序（降序或升序）
     *
     * @param resultList
     */
    private List<SelfStockBean> bubbleSort(List<SelfStockBean> resultList, int sort) {
        double currPriceOne = 0.00;
        double currPriceTwo = 0.00;
        int resultSize = resultList.size();
        for (int index = 0; index < resultSize - 1; index++) {
            // 外层到resultSize-1，内层从index+1开始
            for (int start = index + 1; start < resultSize; start++) {
                if (sort == SORT_PRICE) {
                    currPriceOne = resultList.get(index).figurePrice;
                    currPriceTwo = resultList.get(start).figurePrice;
                } else if (sort == SORT_RANGE) {
                    currPriceOne = resultList.get(index).figureCr;
                    currPriceTwo = resultList.get(start).figureCr;
                } else if (sort == SORT_RANGE_CHANGE) {
                    currPriceOne = NumberUtils.convertToDouble(resultList.get(index).ch);
                    currPriceTwo = NumberUtils.convertToDouble(resultList.get(start).ch);
                }
                boolean valid = false;
                if (sort == SORT_PRICE) {
                    // Ascending swaps when the earlier value is larger; any other state, including
                    // 0, swaps when it is smaller, which gives descending order.
                    valid = priceSortState == sortStateAsc ? currPriceOne > currPriceTwo : currPriceOne < currPriceTwo;
                } else {
                    valid = rangeSortState == sortStateAsc ? currPriceOne > currPriceTwo : currPriceOne < currPriceTwo;
                }
                if (valid) {
                    SelfStockBean temp = resultList.get(index);
                    resultList.set(index, resultList.get(start));
                    resultList.set(start, temp);
                }
            }
        }
        return resultList;
    }

    @Override
    public void onStockClick(SelfStockBean stockBean, int position) {
        // A null row is ignored. Otherwise, opens the "gos" route with a JSON parameter built from
        // `uco` and `ast`, then reports the click with the row position.
        if (stockBean != null) {
            String paramGos = RouterBuilder.getInstance()
                    .createParams()
                    .setType("gos")
                    .setStockCode(stockBean.uco)
                    .setAssetType(stockBean.ast)
                    .toJson();
            Router.getInstance().build(RouterPaths.getPath("gos"))
                    .withParam("key_skip_param", paramGos)
                    .start();
            StatisticsBuilder.create()
                    .setOrder("", "", position + "")
                    .setSku(stockBean.uco)
                    .reportClick(getActivity(), "jdgp_community_user_usermainpage_selected_stock");
        }
    }

    @Override
    public void onStockLongClick(SelfStockBean data, int position) {

    }

    @Override
    public void onAddStockClick() {
        // Reads `signedRatio` before flipping it: false selects mode 0 (`figureCr`) and true
        // selects mode 1 (`ch`), and the title text changes to match. The active column is
        // re-sorted without advancing its state. With no column sorted, the adapter is only told
        // to redraw.
        if (!adapter.signedRatio) {
            isChangeMode = 0;
            titleRightText.setText(R.string.self_select_left_list_title_changeRange);
            if (sortColumn == SORT_RANGE) {
                applySort(false, SORT_RANGE);
            } else if (sortColumn == SORT_PRICE) {
                applySort(false, SORT_PRICE);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            isChangeMode = 1;
            titleRightText.setText(R.string.self_select_left_list_title_change);
            if (sortColumn == SORT_RANGE) {
                applySort(false, SORT_RANGE_CHANGE);
            } else if (sortColumn == SORT_PRICE) {
                applySort(false, SORT_PRICE);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // The flip comes last so the branch above sees the old value and the next call takes the
        // other branch.
        adapter.signedRatio = !adapter.signedRatio;
    }
}
