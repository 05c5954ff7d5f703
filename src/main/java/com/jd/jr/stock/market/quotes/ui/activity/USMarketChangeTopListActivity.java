/*
 * Shows a US-stock ranking list for the rank type given by the page param, with a header for
 * choosing the sort order. The adapter has a display-mode switch that remaps the order code.
 * loadData is the single fetch entry: it cancels an unfinished UsChangeTopTask, resets to page 1
 * unless loading more, and requests up to 1000 rows for the current rankType, page and orderType.
 * Responses replace or append the adapter list according to the load flag. Header visibility and
 * the state view follow whether rows came back. Each header sort click also reports a statistics
 * click event.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.us.task.UsChangeTopTask;
import com.selroza.stock.market.bean.USMarketStockChangeTopListBean;
import com.jd.jr.stock.market.quotes.adapter.StockChangeAdapter;
import com.jd.jr.stock.market.quotes.ui.view.ChangeTopHeaderView;

import java.util.ArrayList;
import java.util.List;

/***
 *  美股涨跌榜列表
 */
@Route(path = "/jdRouterGroupMarket/gousranklist")
public class USMarketChangeTopListActivity extends BaseActivity implements HttpTask2.ExecStateListener{
    private ChangeTopHeaderView headerView;
    private MySwipeRefreshLayout refreshLayout;//刷新容器
    private CustomRecyclerView recyclerView;
    private StockChangeAdapter adapter;
    private EmptyView2 stateView;

    private UsChangeTopTask dataTask;
    private int rankType; //榜单种类
    private String marketName;
    private int orderType = 4; //排序类型：1.价格低到高，2.价格高到低，3.涨幅小到大，4.涨幅大到小
    /**
     * Holds either the header item index from a click or the adapter's display mode. Only the mode
     * change pushes it back to the header, through setDisplayMode.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_change_top_company);
        initViews();
        loadData(true, false);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();

        if(!StringUtils.isEmpty(pageParam)){
            rankType = NumberUtils.parseInt(pageParam);
        }

        if(!StringUtils.isEmpty(pageName)){
            marketName = pageName;
        }

        // Uses marketName as read just above, so the label is built from the page name.
        skipArgs = "美股"+marketName+"列表";

        // rankType stays 0 when no param was given, and then falls back to rank type 1.
        if(rankType==0){
            rankType=1;
        }
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(USMarketChangeTopListActivity.this, marketName, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        headerView = (ChangeTopHeaderView) findViewById(R.id.header_view);
        // The header starts on order 4, matching the field's initial value.
        headerView.selectOrder(orderType);
        headerView.setOnOrderItemClickListener(new ChangeTopHeaderView.OrderItemClickListener() {
            @Override
            public void onOrderItemClick(int order, int index) {
                // A header click updates the order both here and in the adapter, then reloads page
                // 1 without cache.
                orderType = order;
                selectedIndex = index;
                adapter.setSortType(orderType);
                loadData(false, false);

                String detail = "";
                String event = "";
                // Orders 1 and 3 report "asc", and 2 and 4 report "desc". 1 and 2 use the price
                // event and 3 and 4 the range event. Any other code, such as 5 or 6, reports empty
                // detail and event strings.
                if (1 == order) {
                    detail = "asc";
                    event = "jdgp_market_uslist_priceslick";
                } else if (2 == order) {
                    detail = "desc";
                    event = "jdgp_market_uslist_priceslick";
                } else if (3 == order) {
                    detail = "asc";
                    event = "jdgp_market_uslist_rangeclick";
                } else if (4 == order) {
                    detail = "desc";
                    event = "jdgp_market_uslist_rangeclick";
                }
                trackClick(marketName, detail, event);

            }
        });


        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_market_change_top_company);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.setPageNum(1);
                loadData(false, false);
            }
        });
        recyclerView = (CustomRecyclerView) findViewById(R.id.recVi_market_change_top_company);
        // The state view wraps the refresh container and is given the no-data icon and text before
        // any load.
        stateView = new EmptyView2(this,refreshLayout);
        stateView.setEmptyIcon(R.mipmap.ic_common_no_data);
        stateView.setEmptyText(getResources().getString(R.string.us_market_no_data));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new StockChangeAdapter(this, new StockChangeAdapter.OnChangeListener() {
            @Override
            public void onModeChanged(int mode) {
                selectedIndex = mode;
                // Mode 1 maps change orders 3 to 5 and 4 to 6, and any other mode maps them back.
                // For example, 4 becomes 6 in mode 1 and returns to 4 when the mode leaves 1.
                // Price orders 1 and 2 pass through unchanged.
                if (mode == 1) {
                    if (orderType == 3) {
                        orderType = 5;
                    } else if (orderType == 4) {
                        orderType = 6;
                    }

                } else {
                    if (orderType == 5) {
                        orderType = 3;
                    } else if (orderType == 6) {
                        orderType = 4;
                    }
                }
                headerView.setDisplayMode(selectedIndex);
                adapter.setSortType(orderType);
                loadData(false, false);
                onSortChanged(rankType);
            }
        }, StockChangeAdapter.MODE_RANKING);
        adapter.setStatisticsPage(marketName);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // load=true keeps the recycler's page number and appends the response instead of
                // replacing the list.
                loadData(false, true);
            }
        });

    }

    private void trackClick(String type,String detail,String event){
        // Reports the click under the 排行榜 material with the market name, plus the sort direction
        // as the "order" extra.
        new StatisticsBuilder().setMaterial("排行榜", type)
                .putExtra("order", detail)
                .reportClick(USMarketChangeTopListActivity.this, event);
    }

    private void onSortChanged(int rankType){
    }

    private void loadData(final boolean needCache, final boolean load) {
        if (null != dataTask && dataTask.getStatus() != AsyncTask.Status.FINISHED) {
            dataTask.execCancel(true);
        }
        // Every non-append load, including header and mode changes, restarts at page 1.
        if (!load) {
            recyclerView.setPageNum(1);
        }
        dataTask = new UsChangeTopTask(this, needCache, rankType, recyclerView.getPageNum(), 1000, orderType) {
            @Override
            protected void onExecSuccess(Object obj) {
                USMarketStockChangeTopListBean bean = (USMarketStockChangeTopListBean) obj;
                handleData(bean);
            }

            protected void handleData(USMarketStockChangeTopListBean bean) {
                // Lets the base task's own success handling run before this page's list handling.
                super.onExecSuccess(bean);
                if (bean != null && bean.data != null) {
                    List<USMarketStockChangeTopListBean.Item> list = bean.data.result;
                    // A missing result is treated as an empty list, so a fresh load empties the
                    // adapter rather than keeping old rows.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (load) {
                        adapter.appendToList(list);
                    } else {
                        adapter.refresh(list);
                    }

                    // The header and list are revealed only when the adapter holds rows. Otherwise
                    // their current state is left as it is.
                    if (adapter.getListSize() != 0) {
                        headerView.setVisibility(View.VISIBLE);
                        stateView.hideEmpty();
                    }
                } else {
                    // For a null response, only a fresh load hides the header, shows the error and
                    // clears the adapter. A failed load-more keeps the rows already shown.
                    if(!load){
                        headerView.setVisibility(View.GONE);
                        stateView.showError();
                        adapter.clear();
                    }

                }
            }
        };
        dataTask.setEmptyView(stateView,false);
        dataTask.setOnTaskExecStateListener(this);
        dataTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean show) {
        // Only the swipe spinner is tied to the task state here, and the recycler's loading flag
        // is not set.
        if(!show){
            refreshLayout.setRefreshing(false);
        }
    }

}
