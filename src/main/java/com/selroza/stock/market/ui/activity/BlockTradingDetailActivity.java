/*
 * Shows a paged list for one stock code, which start() passes in as an intent extra and which is
 * loaded six rows per request by a background task. Paging works only through load-more; the outer
 * layout is just the area the loading helper covers. readIntent must run before initViews, because
 * the title uses stockName, and before the first load, because the task takes stockCode.
 */
package com.selroza.stock.market.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.market.adapter.BlockTradingDetailAdapter;
import com.selroza.stock.market.task.BlockTradingDetailTask;

public class BlockTradingDetailActivity extends BaseActivity implements TaskCallback, LoadingHelper.ReloadListener {
    String stockCode;

    BlockTradingDetailAdapter adapter;
    private BlockTradingDetailTask loadTask;

    private LinearLayout refreshLayout;
    CustomRecyclerView recyclerView;

    private String stockName;

    LoadingHelper loadingHelper;

    @Override
    public void reload(View v) {
        loadFirstPage();
    }

    /**
     * A first-page load resets the recycler view's page number to 1; a load-more keeps whatever
     * page number the recycler view holds. Any unfinished task is cancelled first, so only one
     * request is live.
     */
    private void loadData(boolean showLoadingHelper, boolean isLoadMore) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        if (!isLoadMore) {
            recyclerView.setPageNum(1);
        }
        // On the first load this passes page size 6 and page number 1, together with the stock
        // code read from the intent.
        loadTask = new BlockTradingDetailLoadTask(BlockTradingDetailActivity.this, BlockTradingDetailActivity.this, showLoadingHelper, stockCode, recyclerView.getPageSize(), recyclerView.getPageNum(), isLoadMore);
        loadTask.attachLoadingHelper(loadingHelper, isLoadMore);
        loadTask.setCallback(this);
        loadTask.execute();
    }

    /**
     * The extra keys must match the ones readIntent reads back.
     */
    public static void start(Context context, String stockName, String stockCode) {
        Intent intent = new Intent(context, BlockTradingDetailActivity.class);
        intent.putExtra("stockName", stockName);
        intent.putExtra("stockCode", stockCode);
        context.startActivity(intent);
    }

    private void readIntent(){
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, and the title would then begin with
        // "null".
        stockName = intent.getStringExtra("stockName");
        stockCode = intent.getStringExtra("stockCode");
    }

    private void initViews() {

        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new BlockTradingDetailBackListener(BlockTradingDetailActivity.this)));
        addTitleMiddle(new TitleBarTemplateText(this, stockName + "大宗交易详情", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, "行情", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new BlockTradingDetailQuoteListener(BlockTradingDetailActivity.this)));

        refreshLayout = (LinearLayout) findViewById(R.id.srl_block_trading_refresh);

        recyclerView = (CustomRecyclerView) findViewById(R.id.rv_block_trading_list);
        recyclerView.setHasFixedSize(true);
        // Sets the number of rows requested per page, passed to every task through getPageSize().
        recyclerView.setPageSize(6);
        LinearRecyclerLayoutManager layoutManager = new LinearRecyclerLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BlockTradingDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        loadingHelper = new LoadingHelper(this, refreshLayout);
        loadingHelper.setReloadListener(this);
    }

    private void initListeners(){
        recyclerView.setOnLoadMoreListener(new BlockTradingDetailLoadMoreListener(BlockTradingDetailActivity.this));
    }

    private void loadFirstPage(){
        loadData(true, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_trading_detail);
        pageName = "大宗交易详情";
        readIntent();
        initViews();
        initListeners();
        loadFirstPage();
    }

    /**
     * Left empty because this screen has no swipe spinner to stop.
     */
    @Override
    public void onLoadingStateChanged(boolean loading) {
    }
}
