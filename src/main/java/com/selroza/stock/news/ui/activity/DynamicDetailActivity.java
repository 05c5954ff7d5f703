/*
 * Shows a paged, vertical list of news updates with pull-to-refresh, a reload action and load-more
 * at the end of the list. Every trigger goes through loadData, which cancels an unfinished task,
 * picks the page and starts a new DynamicDetailLoadTask whose listener receives the results.
 * updateEmptyState then swaps the list and a placeholder according to adapter size. Page size and
 * page number live in the CustomRecyclerView, and onResume/onPause bracket each visit for
 * analytics under one page key.
 */
package com.selroza.stock.news.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.news.task.DynamicListTask;

/**
 * 资讯动态列表
 */

public class DynamicDetailActivity extends BaseActivity {

    MySwipeRefreshLayout refreshLayout;
    protected CustomRecyclerView recyclerView;
    com.selroza.stock.news.adapter.DynamicListAdapter adapter;

    private View emptyView;
    private LoadingHelper refreshHelper;
    private DynamicListTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        pageName = "资讯动态列表";
        /* 初始化标题 */
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.dynamic_detail_title), getResources().getDimension(R.dimen.actionbar_title_text)));

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        emptyView = findViewById(R.id.noImage);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearRecyclerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new com.selroza.stock.news.adapter.DynamicListAdapter(this);
        recyclerView.setAdapter(adapter);
        // Reaching the end of the list appends the next page, using the page number recyclerView
        // holds at that moment.
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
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
        // Pull-to-refresh passes showLoading false, unlike the first load and the reload action,
        // and replaces the list starting from page 1.
        refreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false, false);
            }
        });
        loadData(true, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause uses the same key, so each start and end pair up per visit.
        AnalyticsUtils.onPageStart(this, "inf_dynL_dur");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd(this, "inf_dynL_dur");
    }

    private void loadData(boolean showLoading, boolean append) {
        // Only one load task is kept; an unfinished one is cancelled so that a refresh and a
        // load-more do not run side by side.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // Any non-append load restarts at page 1. For example, after pages 1 to 3 have been shown,
        // a pull refresh requests page 1 again.
        if (!append) {
            recyclerView.setPageNum(1);
        }
        loadTask = new DynamicDetailLoadTask(this, this, showLoading, append, recyclerView.getPageSize(), recyclerView.getPageNum(), append);
        loadTask.setLoadingHelper(refreshHelper, append);
        loadTask.setTaskListener(new DynamicDetailTaskListener(this));
        loadTask.exec();
    }

    /**
     * 更新情况说明视图的状态
     */
    final void updateEmptyState() {
        // With zero items the placeholder shows and the swipe layout, list included, is hidden;
        // one or more items reverse that.
        if (adapter.getListSize() > 0) {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }
}
