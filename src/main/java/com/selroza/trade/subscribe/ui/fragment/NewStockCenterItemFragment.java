/*
 * Shows one tab of a new-stock list: a header of sortable columns, a paged list filled by a
 * background request, and a bottom bar for subscribing to all. The tab index picks the header
 * labels, the default sort string and which columns can re-sort. That sort string and the
 * recycler's page number go into each request, and loadData cancels any unfinished request before
 * starting another. A fresh load replaces the list and enables or greys out the bottom bar from
 * its first row, while a load-more appends. Pull-to-refresh, the status view's reload, column
 * changes and scrolling all lead back into loadData.
 */
package com.selroza.trade.subscribe.ui.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AppResources;
import com.selroza.trade.subscribe.adapter.NewStockCenterAdapter;
import com.selroza.trade.subscribe.bean.NewStockCenterTabListBean;
import com.selroza.trade.subscribe.bean.NewStockItemBean;
import com.selroza.trade.subscribe.task.NewStockCenterListTask;
import com.selroza.trade.subscribe.ui.activity.BuyNewSettingActivity;
import com.selroza.trade.subscribe.ui.activity.NewStockCenterActivity;
import com.selroza.trade.subscribe.ui.activity.NewStockSubscribeActivity;
import com.selroza.trade.subscribe.ui.view.TradeSubscribeTab;

import java.util.List;

public class NewStockCenterItemFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpCallbacks.Callback {
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private TradeSubscribeTab subscribeTab;
    private NewStockCenterAdapter adapter;
    private NewStockCenterListTask dataTask;
    private RefreshHelper statusView;
    private LinearLayout bottomLayout, subscribeAllLayout;
    private View shadowView;
    /**
     * Set on every row tap and kept even when the brokerage check fails, so a later call to the
     * public subscribeSelected still has a stock to open.
     */
    private NewStockItemBean selectedStock;

    private int tabIndex = 0;    //列表类型，决定表头与默认排序，需要与服务器约定
    private String sortOrder = "";      //排序方式，后续根据具体的页面、列进行设置

    /**
     * With this constructor tabIndex stays 0 until onViewCreated reads any arguments.
     */
    public NewStockCenterItemFragment() {

    }

    /**
     * tabIndex is kept in the arguments, so the fragment the system recreates with the
     * no-argument constructor shows its own tab again.
     */
    @SuppressLint("ValidFragment")
    public NewStockCenterItemFragment(int tabIndex) {
        this.tabIndex = tabIndex;
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.fragment_new_stock_center_item, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments win over the field, so a recreated fragment gets its tab back; with no
        // arguments the tab stays at 0.
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("tabIndex");
        }
        initViews(view);
        // Must run after initViews, because updateTabs there sets the sortOrder this first request
        // sends.
        loadData(true, false);
    }

    private void initViews(View view) {
        subscribeTab = (TradeSubscribeTab) view.findViewById(AppResources.IdRes.tab_new_stock_center_item);
        bottomLayout = (LinearLayout) view.findViewById(AppResources.IdRes.ll_new_stock_center_bottom);
        shadowView = view.findViewById(AppResources.IdRes.view_new_stock_center_item_shadow);
        ((LinearLayout) view.findViewById(AppResources.IdRes.ll_new_stock_center_notice)).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuyNewSettingActivity.launch(activity, 0);
                        StatisticsUtils.trackEvent(activity, "jdStock_9_201609198|32");
                    }
                });
        subscribeAllLayout = (LinearLayout) view.findViewById(AppResources.IdRes.ll_new_stock_center_subscribe_all);
        subscribeAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribing opens only when the activity's checkBrokerage returns true, but
                // the tracking event is sent either way.
                if (((NewStockCenterActivity) getActivity()).checkBrokerage()) {
                    NewStockSubscribeActivity.startForResult(activity, 0);
                }
                StatisticsUtils.trackEvent(activity, "jdStock_9_201609198|33");
            }
        });

        refreshLayout = (MySwipeRefreshLayout) view.findViewById(AppResources.IdRes.srl_new_stock_center_item);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (CustomRecyclerView) view.findViewById(AppResources.IdRes.rlv_new_stock_center_item);

        // Wraps the refresh layout to show the empty state; its reload asks again for page 1,
        // cache allowed.
        statusView = new RefreshHelper(activity, refreshLayout);
        statusView.setRefreshListener(new RefreshHelper.RefreshListener() {
            @Override
            public void reload(View v) {
                loadData(true, false);
            }
        });

        // Runs before the adapter is built so the adapter gets the tab's default sort; later sort
        // changes reach only the requests.
        updateTabs();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new com.selroza.frame.widget.recycler.SafeLinearLayoutManager(activity));
        adapter = new NewStockCenterAdapter(activity, tabIndex, sortOrder);
        adapter.setOnStockClickListener(new NewStockCenterAdapter.OnStockClickListener() {
            @Override
            public void onStockClick(NewStockItemBean bean) {
                selectedStock = bean;
                // The cast assumes the host is NewStockCenterActivity; the null check skips the
                // subscribe step once the fragment is detached.
                if (getActivity() != null && ((NewStockCenterActivity) getActivity()).checkBrokerage()) {
                    subscribeSelected();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false, true);
            }
        });
    }

    public void subscribeSelected() {
        if (selectedStock != null) {
            NewStockSubscribeActivity.startWithStockCode(activity, selectedStock.getCode(), 0);
        }
    }

    private void updateTabs() {
        // Before initViews this does nothing, so sortOrder keeps its empty value.
        if (subscribeTab == null) return;
        // Only tab 0 makes the bottom bar and shadow visible; the other tabs leave them as the
        // layout set them.
        switch (tabIndex) {
            case 0:
                sortOrder = "ipoSubDate asc";   //默认申购日期的正序排列
                subscribeTab.setArrowVisible(false, false);
                subscribeTab.setTabText("证券/代码", "发行价", null, "申购日期", null, "申购");
                subscribeTab.setTab4Gravity(Gravity.CENTER);
                bottomLayout.setVisibility(View.VISIBLE);
                shadowView.setVisibility(View.VISIBLE);
                // The tab's reported order is appended to the column name, so "desc" gives
                // "ipoPrice desc"; each change reloads from page 1 and replaces any earlier sort
                // on this tab.
                subscribeTab.setOnTab2OrderChangeListener(new TradeSubscribeTab.Tab2OrderChangeListener() {
                    @Override
                    public void onOrderChanged(String order) {
                        //发行价排序
                        sortOrder = "ipoPrice " + order;
                        loadData(true, false);
                    }
                });
                subscribeTab.setOnTab3OrderChangeListener(new TradeSubscribeTab.Tab3OrderChangeListener() {
                    @Override
                    public void onOrderChanged(String order) {
                        //预计摊薄市盈率
                        sortOrder = "ipoPreDilutedpe " + order;
                        loadData(true, false);
                    }
                });
                break;
            case 1:
                sortOrder = "ipoListDate desc";   //默认上市日期的降序排列
                subscribeTab.setArrowVisible(true, false);
                subscribeTab.setTabText("证券/代码", "发行价", null, "中签率", null, "申购日期");
                subscribeTab.setOnTab2OrderChangeListener(new TradeSubscribeTab.Tab2OrderChangeListener() {
                    @Override
                    public void onOrderChanged(String order) {
                        //发行价排序
                        sortOrder = "ipoPrice " + order;
                        loadData(true, false);
                    }
                });
                break;
            case 2:
                // Tab 2 registers no order listeners, so its requests always use this default.
                sortOrder = "ipoListDate desc";   //默认上市日期的降序排列
                subscribeTab.setArrowVisible(false, false);
                subscribeTab.setTabText("证券/代码", "每中1签获利", null, "连续涨停", null, "上市日期");
                break;
            default:
                break;
        }
    }

    private void loadData(boolean isCache, final boolean isLoadMore) {
        // Cancelling the running task keeps an older, slower response from overwriting the list
        // built from the newest request.
        if (dataTask != null && dataTask.getStatus() != AsyncTask.Status.FINISHED) {
            dataTask.cancelTask(true);
        }
        // A fresh load or re-sort starts at page 1; a load-more keeps the page number the recycler
        // holds.
        if (!isLoadMore) {
            recyclerView.setPageNum(1);
        }
        // Every argument is read now, so a sort change after this point needs a new task.
        dataTask = new NewStockCenterListTask(activity, isCache, recyclerView.getPageNum(), recyclerView.getPageSize(), tabIndex, sortOrder) {
            @Override
            public void onExecSuccess(NewStockCenterTabListBean dataBean) {
                if (dataBean != null && dataBean.data != null) {
                    List<NewStockItemBean> stockInfoList = dataBean.data.getResult();
                    if (stockInfoList != null) {
                        // Appended pages skip the bottom-bar update and the empty check; only the
                        // has-more flag below still changes.
                        if (isLoadMore) {
                            adapter.appendToList(stockInfoList);
                        } else {
                            if (stockInfoList.size() > 0) {
                                // The first row, in the current sort, decides the bottom bar: with
                                // tab 0's default "ipoSubDate asc" that is the earliest
                                // subscription date, and if it is today the bar turns red and
                                // clickable.
                                if (stockInfoList.get(0).isToday()) {
                                    //可申购
                                    subscribeAllLayout.setBackgroundColor(getResources().getColor(AppResources.TradeColors.red_dark));
                                    subscribeAllLayout.setClickable(true);
                                } else {
                                    subscribeAllLayout.setBackgroundColor(getResources().getColor(AppResources.TradeColors.buttonBgUnClicked));
                                    subscribeAllLayout.setClickable(false);
                                }
                                adapter.refresh(stockInfoList);
                            } else {
                                // An empty first page shows the empty state; adapter.refresh is
                                // not called for it.
                                statusView.showEmpty();
                            }
                        }
                        // This page's row count goes to checkHasMore, whose answer switches the
                        // adapter's load-more on or off.
                        adapter.setHasMore(recyclerView.checkHasMore(stockInfoList.size()));
                    } else {
                        statusView.showEmpty();
                    }
                } else {
                    statusView.showEmpty();
                }
            }
        };
        // The callback makes onLoadingChanged reach this fragment, and the status view becomes the
        // task's empty view.
        dataTask.exec();
        dataTask.setCallback(this);
        dataTask.setEmptyView(statusView);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes isCache false, unlike the first load and the status-view reload.
        loadData(false, false);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The pull-to-refresh spinner stops when the request ends.
        if (!isLoading) {
            // Stopping only on false means the spinner is never started from here, only stopped.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Does nothing before the views exist. Otherwise it restores the tab's default sort and arrows
     * and reloads page 1, so a column sort the user picked is dropped.
     */
    public void refreshData() {
        if (subscribeTab == null) {
            return;
        }
        updateTabs();
        subscribeTab.resetArrows();
        loadData(true, false);
    }
}
