/*
 * Shows a sortable ETF list that can be narrowed by a category code and a market code from a
 * filter popup. onCreate builds the title bar, sort header, refresh layout and list, then loadAll
 * requests the category list and the first page of ETFs. Sort, filter, refresh and load-more
 * events are handled by listener objects that receive this activity. loadData cancels any running
 * list task and restarts at page 1 with the current orderType, categoryCode and marketCode. Both
 * the category task and the list task report to onTaskFinished.
 */
package com.selroza.stock.market.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.LoadingHelper.ReloadListener;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.market.adapter.MarketTopListAdapter;
import com.selroza.stock.market.task.EtfCategoryBaseTask;
import com.selroza.stock.market.task.EtfListBaseTask;
import com.selroza.stock.market.bean.USEtfCategoryBean;
import com.selroza.stock.market.ui.view.ChangeTopHeaderView;
import com.selroza.stock.market.ui.view.DoubleFilterView;
import com.selroza.stock.market.ui.view.EtfFilterPopupView;

/**美股ETF 详细页面
 */
public class USMarketEtfListActivity extends BaseActivity implements TaskCallback, ReloadListener {

    private MySwipeRefreshLayout refreshLayout;

    CustomRecyclerView recyclerView;

    LoadingHelper loadingView;

    MarketTopListAdapter adapter;

    ChangeTopHeaderView headerView;

    /**
     * Default sort column, highlighted in the header and sent with every list request.
     */
    int orderType = 4;

    EtfFilterPopupView filterPopupView;

    USEtfCategoryBean category;

    int sortDirection = 0;

    //分类的 code
    String categoryCode;

    //筛选项 code
    String marketCode;

    public USMarketEtfListActivity() {
        // Hotfix (Nuwa) class reference, never executed
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_change_top_industry);
        pageName = "美股ETF列表";
        initViews();
        loadAll();
    }

    //分类筛选的监听器
    DoubleFilterView.OnFilterItemClickListener filterListener = new EtfListFilterChangeListener(this);

    private void initViews() {
        String title = getResources().getString(R.string.us_market_etf);
        addTitleMiddle(new TitleBarTemplateText(this, title,
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new EtfListBackListener(this)));
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_find_filter, new EtfListFilterListener(this)));

        headerView = (ChangeTopHeaderView) findViewById(R.id.header_view);
        headerView.selectOrder(orderType);
        headerView.setOnOrderItemClickListener(new EtfListOrderClickListener(this));

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_market_change_top_industry_detail);
        refreshLayout.setOnRefreshListener(new EtfListRefreshListener(this));

        recyclerView = (CustomRecyclerView) findViewById(R.id.recVi_market_top_industry_detail);
        loadingView = new LoadingHelper(this, refreshLayout);
        loadingView.setEmptyImage(R.mipmap.ic_common_no_data);
        loadingView.setEmptyText(getResources().getString(R.string.us_market_etf_no_data));
        loadingView.setReloadListener(this);
        recyclerView.setLayoutManager(new LinearRecyclerLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new MarketTopListAdapter(this, new EtfListAdapterListener(this), MarketTopListAdapter.TYPE_ETF);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new EtfListLoadMoreListener(this));
    }

    /**
     * Tracks one fixed click event, whichever item was clicked.
     */
    final void reportIdpaClick() {
        AnalyticsUtils.trackClick(this, "mkt_ETFIdpa_num");
    }
    /**
     * Sort types 1-2, 3-4 and 5-6 each share one event; odd values send 1 and even values -1. For
     * example sortType 4 tracks "mkt_ETFIda_num" with "-1". Values outside 1 to 6 return without
     * tracking anything.
     */
    private void reportSortClick(int sortType) {
        String event = "";
        int sort = 0;
        switch (sortType) {
            case 1:
                event = "mkt_ETFpce_num";
                sort = 1;
                break;
            case 2:
                event = "mkt_ETFpce_num";
                sort = -1;
                break;
            case 3:
                event = "mkt_ETFIda_num";
                sort = 1;
                break;
            case 4:
                event = "mkt_ETFIda_num";
                sort = -1;
                break;
            case 5:
                event = "mkt_ETFIdp_num";
                sort = 1;
                break;
            case 6:
                event = "mkt_ETFIdp_num";
                sort = -1;
                break;
            default:
                return;
        }
        AnalyticsUtils.trackEvent(this, event, "up_down", "" + sort);
    }

    /**
     * Both tasks are started back to back without waiting, so the list may finish before the
     * categories.
     */
    private void loadAll() {
        loadCategories(true);
        loadData(true, false);
    }

    private EtfListBaseTask loadTask;

    private void loadData(boolean isClear, boolean isReload) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // Each call starts over at page 1. categoryCode and marketCode stay null until set and are
        // passed to the task as they are.
        recyclerView.setPageNum(1);
        loadTask = new USEtfListTask(this, this, isClear, recyclerView.getPageNum(), categoryCode,
                marketCode,orderType, isReload);
        loadTask.attachLoading(loadingView, isReload);
        loadTask.setCallback(this);
        loadTask.start();
    }

    private EtfCategoryBaseTask categoryTask;
    boolean categoryLoading;

    private void loadCategories(boolean isReload) {
        // The categoryLoading flag blocks repeat requests: once it is true, later calls do nothing
        // until it is set back to false.
        if (!categoryLoading) {
            categoryLoading = true;
            if (categoryTask != null && categoryTask.getStatus() != AsyncTask.Status.FINISHED) {
                categoryTask.cancelTask(true);
            }
            categoryTask = new USEtfCategoryTask(this, this, isReload);
            categoryTask.setCallback(this);
            categoryTask.start();
        }

    }

    /**
     * Returns the category field as it stands, which is null until something assigns it.
     */
    public USEtfCategoryBean getCategory() {
        return category;
    }

    @Override
    public void onTaskFinished(boolean isClearData) {
        if (!isClearData) {
            refreshLayout.setRefreshing(false);
        }
        recyclerView.setLoading(false);
    }

    @Override
    public void reload(View v) {
        // A retry reloads only the ETF list from page 1, not the categories.
        loadData(true, false);
    }


}
