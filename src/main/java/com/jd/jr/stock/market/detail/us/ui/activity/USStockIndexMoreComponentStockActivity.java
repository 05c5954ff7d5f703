/*
 * Shows a vertical list of constituent stocks for the index whose code arrives in the launching
 * Intent. onCreate reads the code, builds the title bar, list and empty view, and hooks up
 * pull-to-refresh before starting the first request. Every load goes through loadData, which
 * cancels any unfinished MarketStockListRequest before starting a new one, so only the newest
 * request's result reaches the adapter. The activity registers itself as each request's state
 * listener, and that callback turns the refresh spinner off when a request stops.
 */
package com.jd.jr.stock.market.detail.us.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.MarketStockListByMBean;
import com.jd.jr.stock.market.detail.custom.task.MarketStockListRequest;
import com.jd.jr.stock.market.detail.us.adapter.USStockIndexStockAdapter;

public class USStockIndexMoreComponentStockActivity extends BaseActivity implements HttpTask2.ExecStateListener {

    protected CustomRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private EmptyView2 emptyView;
    /**
     * Most recent request; loadData checks its status to cancel it before replacing it with a new
     * one.
     */
    private MarketStockListRequest task;
    private USStockIndexStockAdapter adapter;
    /**
     * Index code from the Intent extra "stockCode"; stays null when the Intent or the extra is
     * missing, and is sent unchanged with every request.
     */
    private String stockCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. stockCode must be read before the first request, and
        // initViews must create the views and adapter before initRefresh and the request
        // use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_component_list);
        skipArgs = "更多成份股界面";
        readIntent();
        initTitleBar();
        initViews();
        initRefresh();
        loadData(true);
    }

    private void initViews() {
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new USStockIndexStockAdapter(this);
        recyclerView.setAdapter(adapter);
        // emptyView wraps the recycler view and is handed to every request, so it must exist
        // before loadData runs.
        emptyView = new EmptyView2(this, recyclerView);
    }

    private void initTitleBar() {
        setTitleLeft(new TitleBarTemplateImage(USStockIndexMoreComponentStockActivity.this, R.mipmap.ic_common_back_dark_black, new
                TitleBarTemplateImage.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitActivity();// back clicked
                    }
                }));
        addTitleMiddle(new TitleBarTemplateText(this, "成份股",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
    }

    /**
     * A swipe reloads without the request's own loading indicator, since the swipe layout already
     * shows its spinner.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
    }

    /**
     * 接收参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            //商品代码
            stockCode = intent.getStringExtra("stockCode");
        }
    }

    /**
     * showLoading is true only for the first load from onCreate and false for pull-to-refresh. A
     * request that has not reached FINISHED is cancelled first, so a swipe made while the initial
     * load is still running discards the older request. The new task is given the empty view and
     * this activity as state listener before exec starts it.
     */
    private void loadData(boolean showLoading) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }
        task = new MarketStockListRequest(this, showLoading, stockCode, 4) {
            @Override
            protected void onExecSuccess(MarketStockListByMBean result) {
                renderResult(result);
            }

            protected void renderResult(MarketStockListByMBean mBean) {
                // Any non-null data list goes to the adapter, even an empty one; only a missing
                // bean or a missing data list shows the "暂无成份股" text.
                if (mBean != null && mBean.data != null) {
                    adapter.refresh(mBean.data);
                } else if (emptyView != null) {
                    emptyView.showEmptyText("暂无成份股");
                }
            }
        };
        task.setEmptyView(emptyView, true);
        task.setOnTaskExecStateListener(this);
        task.exec();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onExecStateChanged(boolean state) {
        if (!state) {
            refreshLayout.setRefreshing(false);
        }
    }


}
