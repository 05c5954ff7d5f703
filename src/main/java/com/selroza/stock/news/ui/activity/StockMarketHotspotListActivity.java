/*
 * Shows a vertical list of hot market discussion topics, 15 per request, paged by a string cursor
 * instead of a page number. The initial load, reload, pull-to-refresh and load-more all call
 * loadData. loadData cancels an unfinished task and starts a HotspotListLoadTask with the current
 * cursor. The task's listener handles the results, and updateEmptyState toggles the list against a
 * placeholder.
 */
package com.selroza.stock.news.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.news.task.StockHotspotListTask;

public class StockMarketHotspotListActivity extends BaseActivity {

    MySwipeRefreshLayout refreshLayout;
    protected CustomRecyclerView recyclerView;
    com.selroza.stock.news.adapter.StockHotspotAdapter adapter;
    private View emptyView;
    private LoadingHelper refreshHelper;
    private StockHotspotListTask loadTask;

    /**
     * Cursor passed to each load. A non-append load resets it, while an append sends whatever
     * value it holds at that moment.
     */
    String pageCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_market_hotspot);
        pageName = "股市热议 列表";
        /* 初始化标题 */
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                StockMarketHotspotListActivity.this.finish();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.stock_market_hotspot_text), getResources().getDimension(R.dimen.actionbar_title_text)));

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        emptyView = findViewById(R.id.noImage);

        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        // Set before any load, since loadData reads the page size from recyclerView for each
        // request.
        recyclerView.setPageSize(15);

        LinearLayoutManager layoutManager = new LinearRecyclerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new com.selroza.stock.news.adapter.StockHotspotAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more appends, so the cursor is kept rather than reset.
                loadData(true, true);
            }
        });

        refreshHelper = new LoadingHelper(this, refreshLayout);
        refreshHelper.setOnReloadListener(new LoadingHelper.LoadingHelperListener() {
            @Override
            public void onReLoadDataClicked() {
                loadData(true, false);
            }
        });
        refreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // showLoading is false here, unlike the first load and reload, which pass true.
                loadData(false, false);
            }
        });
        loadData(true, false);

    }


    public void loadData(boolean showLoading, boolean append) {
        // Cancelling an unfinished task first keeps a single request in flight, so a refresh does
        // not race a pending load-more that carries an older cursor.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        if (!append) {
            pageCursor = "";
        }

        // The task gets the cursor, page size 15 and the append flag; a non-append load sends the
        // cursor that was just reset.
        loadTask = new HotspotListLoadTask(this, this, showLoading, pageCursor, recyclerView.getPageSize(), append);
        loadTask.setLoadingHelper(refreshHelper, append);
        loadTask.setTaskListener(new HotspotListTaskListener(this));
        loadTask.exec();
    }

    /**
     * 更新情况说明视图的状态
     */
    final void updateEmptyState() {
        // Zero items shows the placeholder and hides the whole swipe layout; any items show the
        // list again.
        if (adapter.getListSize() > 0) {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }
}
