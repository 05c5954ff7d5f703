/*
 * Shows a paged list for one stock code, where pull-to-refresh and load-more both end in loadData
 * with the recycler view's current page number. The same ScrollState object is bound to the
 * header's horizontal scroll view and passed to the adapter. readIntent must run before initViews,
 * which puts stockName in the title, and before loading, which needs stockCode; reload() reads the
 * intent again before loading as a refresh.
 */
package com.selroza.stock.market.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.ObserverView.ObserverHScrollView;
import com.selroza.frame.widget.ObserverView.ScrollState;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.market.adapter.MarginTradingDetailsAdapter;
import com.selroza.stock.market.task.MarginTradingDetailsTask;

public class MarginTradingDetailsActivity extends BaseActivity implements TaskCallback, LoadingHelper.ReloadListener{

    String stockCode;
    private String stockName;

    private MySwipeRefreshLayout swipeRefresh;
    CustomRecyclerView recyclerView;
    MarginTradingDetailsAdapter adapter;

    //加载任务
    private MarginTradingDetailsTask loadTask;

    LoadingHelper loadingHelper;

    private ScrollState scrollState = new ScrollState();

    /**
     * A requestCode of 0 starts the activity normally; any other value needs context to be an
     * Activity, or the cast fails.
     */
    public static void start(Context context, int requestCode, String stockCode, String stockName) {
        Intent intent = new Intent(context, MarginTradingDetailsActivity.class);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    private void initListeners(){
        // 下拉刷新
        swipeRefresh.setOnRefreshListener(new MarginTradingDetailsRefreshListener(MarginTradingDetailsActivity.this));
        recyclerView.setOnLoadMoreListener(new MarginTradingDetailsLoadMoreListener(MarginTradingDetailsActivity.this));
    }

    /**
     * Unlike the block-trading detail screen, the page number is not reset here; the task gets the
     * recycler view's current page and the isRefresh flag. The loading helper is always attached
     * with true.
     */
    public void loadData(Boolean isRefresh){
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new MarginTradingDetailsLoadTask(this, MarginTradingDetailsActivity.this, recyclerView.getPageNum(), stockCode, isRefresh);
        loadTask.attachLoadingHelper(loadingHelper, true);
        loadTask.setCallback(this);
        loadTask.execute();
    }

    /**
     * Stops the swipe spinner only when loading ends, and passes the loading state in both
     * directions to the recycler view.
     */
    @Override
    public void onLoadingStateChanged(boolean loading) {
        if (!loading) {
            swipeRefresh.setRefreshing(false);
        }
        recyclerView.setLoading(loading);
    }

    public void initViews() {
        ((ObserverHScrollView) findViewById(R.id.ohv_margin_trade_event_item)).bindScrollState(scrollState);

        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new MarginTradingDetailsBackListener(MarginTradingDetailsActivity.this)));
        addTitleMiddle(new TitleBarTemplateText(this, stockName + "融资融券详情", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, "行情", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new MarginTradingDetailsQuoteListener(MarginTradingDetailsActivity.this)));

        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.margin_trade_refresh);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light);

        recyclerView = (CustomRecyclerView) findViewById(R.id.margin_trade_recycler_view);
        recyclerView.setPageSize(20);

        // The declared type is LinearLayoutManager, which LinearRecyclerLayoutManager must extend
        // for this assignment to compile.
        LinearLayoutManager linearLayoutManager = new LinearRecyclerLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MarginTradingDetailsAdapter(this, scrollState);
        recyclerView.setAdapter(adapter);

        // The loading helper covers the swipe layout, and its retry comes back through reload().
        loadingHelper = new LoadingHelper(this, swipeRefresh);
        loadingHelper.setReloadListener(this);
    }

    /**
     * getExtras() returns null for an intent with no extras, and bundle.getString would then
     * throw.
     */
    public void readIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        stockCode = bundle.getString("stockCode");
        stockName = bundle.getString("stockName");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin_trading_details);
        pageName = "融资融券详情";

        readIntent();
        initViews();
        initListeners();
        loadData(true);
    }

    @Override
    public void reload(View v) {
        readIntent();
        loadData(true);
    }
}
