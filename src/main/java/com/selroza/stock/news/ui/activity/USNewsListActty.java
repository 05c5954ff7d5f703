/*
 * Shows a vertical list of US stock news, 30 items per page, with pull-to-refresh, reload and
 * load-more. onCreate runs initViews, bindListeners and loadFirstPage in that order. The views and
 * refreshHelper must exist before listeners attach to them, and the first load needs the page size
 * already set. Each trigger goes through loadData, which cancels an unfinished task, resets to
 * page 1 unless appending, and starts a USNewsLoadTask.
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
import com.selroza.stock.news.task.USNewsListTask;

public class USNewsListActty extends BaseActivity {

    MySwipeRefreshLayout refreshLayout;
    protected CustomRecyclerView recyclerView;
    com.selroza.stock.news.adapter.USNewsListAdapter adapter;
    private USNewsListTask loadTask;
    LoadingHelper refreshHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usnews_list);
        pageName = "美股资讯 列表";

        /* 初始化标题 */
        initViews();
        //设置监听
        bindListeners();
        //初始化数据
        loadFirstPage();
    }

    private void loadData(boolean showLoading, boolean append) {
        // Keeps one load in flight; a still-running task is cancelled before it is replaced.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // A refresh or reload restarts at page 1, while an append keeps the page number held by
        // recyclerView.
        if (!append) {
            recyclerView.setPageNum(1);
        }

        loadTask = new USNewsLoadTask(this, this, showLoading, recyclerView.getPageSize(), recyclerView.getPageNum(), append);
        loadTask.setLoadingHelper(refreshHelper, append);
        loadTask.setTaskListener(new USNewsTaskListener(this));
        loadTask.exec();

    }

    private void loadFirstPage() {
        loadData(true, false);
    }

    public void initViews() {

        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                USNewsListActty.this.finish();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.us_news_list_title), getResources().getDimension(R.dimen.actionbar_title_text)));

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        // Set before the first load, which reads the size from recyclerView, so each request asks
        // for 30 items.
        recyclerView.setPageSize(30);
        // Created here because bindListeners attaches the reload listener to it and would throw a
        // NullPointerException if it were still null.
        refreshHelper = new LoadingHelper(this, refreshLayout);
        LinearLayoutManager layoutManager = new LinearRecyclerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new com.selroza.stock.news.adapter.USNewsListAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    public void bindListeners() {
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(true, true);
            }
        });

        refreshHelper.setOnReloadListener(new LoadingHelper.LoadingHelperListener() {
            @Override
            public void onReLoadDataClicked() {
                loadData(true, false);
            }
        });
        refreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads page 1 without showLoading, unlike loadFirstPage and
                // reload.
                loadData(false, false);
            }
        });
    }

}
