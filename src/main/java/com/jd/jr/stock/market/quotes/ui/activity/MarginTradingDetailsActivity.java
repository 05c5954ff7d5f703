/*
 * Shows a paged list of margin-trading records for one market code. Its horizontally scrolling
 * columns are tied together by one shared ScrollListener. onCreate builds the views, wires
 * pull-to-refresh and load-more, then loads the first page with cache allowed. Every fetch goes
 * through loadData. That method cancels any unfinished MarginTradeTask and starts a new one for
 * the recycler's current page. Results replace the adapter list on page 1 and are appended on
 * later pages. tradeItems keeps the first page, so the title bar's right button can pass the first
 * item's trade date to the dispatcher.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.selroza.frame.widget.ObserverView.ObserverHScrollView;
import com.selroza.frame.widget.ObserverView.ScrollListener;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.adapter.MarginTradeAdapter2;
import com.jd.jr.stock.market.quotes.task.MarginTradeTask;
import com.selroza.stock.market.bean.MarginTradeItemBean;

import java.util.List;

/**
 * 融资融券交易详情
 *
 */
@Route(path = "/jdRouterGroupMarket/gorzrqdetail")
public class MarginTradingDetailsActivity extends BaseActivity implements HttpTask2.ExecStateListener, EmptyView2.ReloadListener {
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private MarginTradeAdapter2 adapter;
    private EmptyView2 emptyView;
    /**
     * A single instance is given to both the header scroll view in initViews and the adapter,
     * which links their horizontal scrolling.
     */
    private ScrollListener scrollObserver = new ScrollListener();
    private MarginTradeTask dataTask;
    private String marketCode;
    private String title;
    /**
     * Set only when page 1 returns rows, and never updated by appended pages. It stays null until
     * the first successful page-1 load.
     */
    private List<MarginTradeItemBean> tradeItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin_trading_details);
        skipArgs = "融资融券详情";
        initViews();
        initListeners();
        // Only this first load allows cached data. Refresh, load-more and reload all pass false.
        loadData(true);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // An empty param leaves the previous marketCode or title in place. reload calls this again
        // before refetching.
        if(!StringUtils.isEmpty(pageParam)){
            marketCode = pageParam;
        }

        if(!StringUtils.isEmpty(pageName)){
            title = pageName;
        }
    }

    @Override
    public void onExecStateChanged(boolean show) {
        // A finished request ends the swipe spinner. The loading flag passed to the recycler
        // follows the task state in both directions.
        if(!show){
            refreshLayout.setRefreshing(false);
        }
        recyclerView.setLoading(show);
    }

    public void initViews() {
        ObserverHScrollView scrollView = (ObserverHScrollView) findViewById(R.id.ohv_margin_trade_event_item);
        scrollView.setScrollListener(scrollObserver);
        // With no title, the text is just the 融资融券详情 suffix rather than "null" followed by the
        // suffix.
        addTitleMiddle(new TitleBarTemplateText(MarginTradingDetailsActivity.this,(title == null ? "" : title)+"融资融券详情", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(MarginTradingDetailsActivity.this,"行情", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size),new TitleBarTemplateText.ClickListener() {
            @Override
            public void onClick(View v) {
                String tradeDate = "";
                // Before any page-1 data has arrived, an empty trade date is passed on.
                if (tradeItems != null && tradeItems.size() > 0) {
                    tradeDate = tradeItems.get(0).tradeDate;
                }
                TradeDispatcher.getInstance().dispatchOrderDetail(MarginTradingDetailsActivity.this, 0,
                        "CN",
                        "0",
                        marketCode,
                        0,
                        "100008",
                        tradeDate,
                        "");
            }
        }));
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.margin_trade_refresh);
        recyclerView = (CustomRecyclerView) findViewById(R.id.margin_trade_recycler_view);
        // Page size 20 is the recycler's paging unit. The page number it tracks decides append
        // versus replace in onDataLoaded.
        recyclerView.setPageSize(20);
        CustomLinearLayoutManager cManager = new CustomLinearLayoutManager(this);
        cManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(cManager);
        adapter = new MarginTradeAdapter2(this, scrollObserver);
        recyclerView.setAdapter(adapter);
        emptyView = new EmptyView2(MarginTradingDetailsActivity.this, refreshLayout);
        emptyView.setReloadListener(this);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response take the replace branch and refresh
                // tradeItems. Load-more leaves the page number to the recycler.
                recyclerView.setPageNum(1);
                loadData(false);
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    public void loadData(Boolean needCache) {
        // Cancelling the unfinished task keeps an older response from landing after the new one.
        if (null != dataTask && dataTask.getStatus() != AsyncTask.Status.FINISHED) {
            dataTask.execCancel(true);
        }

        dataTask = new MarginTradeTask(this, recyclerView.getPageNum(), marketCode, needCache) {
            @Override
            protected void onExecSuccess(Object t) {
                MarginTradeItemBean bean = (MarginTradeItemBean) t;
                onDataLoaded(bean);
            }

            protected void onDataLoaded(MarginTradeItemBean model) {
                if (model != null && model.data != null && model.data.size() > 0) {
                    // For example, page 3 appends its rows to what is shown, while page 1 replaces
                    // the list and becomes tradeItems.
                    if (recyclerView.getPageNum() > 1) {
                        adapter.appendToList(model.data);
                    } else {
                        tradeItems = model.data;
                        adapter.refresh(model.data);

                    }
                    // The recycler decides from the returned row count whether more pages remain,
                    // and the adapter mirrors that flag.
                    boolean hasMore = recyclerView.updateHasMore(model.data.size());
                    adapter.setHasMore(hasMore);
                    emptyView.hideEmpty();
                } else {
                    // The 暂无数据 placeholder appears only for an empty first page. An empty later
                    // page keeps the rows already shown and just marks the end.
                    if (recyclerView.getPageNum() == 1) {
                        emptyView.showEmpty("暂无数据");
                    }
                    boolean hasMore = recyclerView.updateHasMore(0);
                    adapter.setHasMore(hasMore);
                }
            }
        };
        dataTask.setEmptyView(emptyView, true);
        dataTask.setOnTaskExecStateListener(this);
        dataTask.exec();
    }

    @Override
    public void reload(View v) {
        // Re-reads the page params, restarts at page 1 and skips the cache, so an error screen can
        // recover with fresh arguments.
        parseSkipParam();
        recyclerView.setPageNum(1);
        loadData(false);
    }
}
