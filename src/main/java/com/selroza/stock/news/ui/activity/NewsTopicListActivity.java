/*
 * Shows a paged list of stock topics with pull-to-refresh and load-more. The page number is kept
 * on the CustomRecyclerView: onStart sets it to 1 and loads with a progress dialog,
 * pull-to-refresh sets it to 1 and loads without one, and load-more requests whatever page the
 * view holds and appends the result. Each load cancels an unfinished earlier task. The result
 * handler replaces or appends rows, updates hasMore from the returned count and shows the empty
 * view only for a non-append load. An exec-state listener clears the refresh and loading
 * indicators whenever a task stops running.
 */
package com.selroza.stock.news.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.news.adapter.StockTopicAdapter;
import com.selroza.stock.news.task.NewsTopicTask;
import com.selroza.stock.news.bean.NewsTopicTitleBean;
import com.selroza.stock.news.c.ListDividerDecoration;

@Route(path = "/jdRouterGroupStock/gsht")
public class NewsTopicListActivity extends BaseActivity {
    private Context context;
    private CustomRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private StockTopicAdapter adapter;
    /**
     * Only one topic task is kept; a new load cancels an unfinished one so a stale page cannot
     * land after a newer one.
     */
    private NewsTopicTask topicTask;
    private EmptyView2 emptyView;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newstopic_list);
        context = this;
        skipArgs = "股票话题列表";
        initTitleBar();
        initRecyclerView();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadFirstPage();
    }

    private void initListeners() {
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadTopics(false, true);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset before loading so a refresh always replaces the list from the
                // first page.
                recyclerView.setPageNum(1);
                loadTopics(false, false);
            }
        });
    }

    private void loadFirstPage() {
        recyclerView.setPageNum(1);
        loadTopics(true, false);
    }


    private void initRecyclerView() {
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        // The empty view is attached to the refresh layout, so empty and error states cover the
        // list area.
        emptyView = new EmptyView2(this, refreshLayout);
        adapter = new StockTopicAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        addTitleMiddle(new TitleBarTemplateText(context, getString(R.string.news_topic_list_title), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
    }

    /**
     * 加载话题列表信息
     *
     * @param showProgressDialog 是否需要显示Diaolog
     * @param isLoadMore         是否是加载更多
     */
    private void loadTopics(final boolean showProgressDialog, final boolean isLoadMore) {
        if (topicTask != null && topicTask.getStatus() != AsyncTask.Status.FINISHED) {
            topicTask.execCancel(true);
        }

        // Page number and size are read when the task is built, so a later setPageNum does not
        // change a request already made.
        topicTask = new NewsTopicTask(context, showProgressDialog, recyclerView.getPageNum(), recyclerView.getPageSize()) {
            @Override
            protected void onExecSuccess( Object o) {
                handleResult((NewsTopicTitleBean) o);
            }

            /**
             * 处理请求到的数据
             *
             * @param bean
             */
            protected void handleResult( NewsTopicTitleBean bean) {
                // Each level of the response is checked for null, and an empty list is treated the
                // same as no data.
                if (bean != null && bean.data != null && bean.data.data != null && bean.data.data.size() > 0) {
                    emptyView.hide();
                    if (!isLoadMore) {
                        adapter.refresh(bean.data.data);
                    } else {
                        adapter.appendToList(bean.data.data);
                    }
                    // hasMore comes from updateHasMore given this page's row count.
                    adapter.setHasMore(recyclerView.updateHasMore(bean.data.data.size()));
                } else {
                    // An empty load-more keeps the rows already shown and shows no empty view;
                    // only a first-page load does.
                    if (!isLoadMore) {
                        emptyView.showEmpty(NewsTopicListActivity.this.getResources().getString(R.string.enews_topic_list_title_no_data));
                    }
                    // A page with no data reports a count of 0, and the adapter is redrawn so its
                    // load-more footer reflects the new hasMore.
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                    adapter.notifyDataSetChanged();
                }
            }
        };
        topicTask.setEmptyView(emptyView, isLoadMore);
        topicTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged( boolean isExecuting) {
                // Runs whenever the task reports it is no longer executing, so both the
                // pull-to-refresh spinner and the load-more flag are cleared.
                if (!isExecuting) {
                    refreshLayout.setRefreshing(false);
                    recyclerView.setLoading(false);
                }
            }
        });
        topicTask.exec();
    }
}
