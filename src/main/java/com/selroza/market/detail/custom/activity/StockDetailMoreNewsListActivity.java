/*
 * Shows a paged list of news, notices or reports for one stock. start() packs the screen's
 * parameters into extras, and readExtras restores them in onCreate before the title and adapter
 * are built from them. loadNews cancels any unfinished StockDetailNewsTask and requests the
 * recycler's current page, with 15 items per page. Pull-to-refresh resets to page 1 and replaces
 * the list, and load-more appends to it. When the list ends up empty, a message picked by
 * detailNewsType is shown.
 */
package com.selroza.market.detail.custom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.adapter.StockDetailNewsAdapter;
import com.selroza.stock.selfselect.bean.StockDetailNewsBean;
import com.selroza.market.detail.custom.task.StockDetailNewsTask;

/**
 * 更多新闻公告研报列表
 */
public class StockDetailMoreNewsListActivity extends BaseActivity {

    private String titleName;
    private int detailNewsType;  //新闻类型
    private String stockCode;
    private int marketType;

    private MySwipeRefreshLayout swipeRefreshLayout;
    protected CustomRecyclerView recyclerView;
    private StockDetailNewsAdapter newsAdapter;
    private StockDetailNewsTask newsTask;
    private boolean isNotice;
    private RefreshHelper loadingHelper;


    /**
     * A forResult of 0 starts the screen normally. Any other value is used as the request code,
     * and then context must be an Activity for the cast to work.
     */
    public static void start(Context context, int forResult, String title, String stockCode, int detailNewsType, boolean isNotice, int marketType) {
        Intent intent = new Intent(context, StockDetailMoreNewsListActivity.class);

        intent.putExtra("title_name", title);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("detail_news_type", detailNewsType);
        intent.putExtra("is_notice", isNotice);
        intent.putExtra("market_type", marketType);
        if (forResult == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, forResult);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MarketResources.Layout2.activity_news_list);
        pageName = "股票新闻列表";
        // This must run before the title and adapter are built, as both use its fields. Without an
        // intent they stay null, 0 and false.
        readExtras();
        addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                exit();
            }
        }));

        addTitleMiddle(new TitleBarTemplateText(this, titleName, getResources().getDimension(MarketResources.Dimen.actionbar_title_text)));

        recyclerView = (CustomRecyclerView) findViewById(MarketResources.Id.recyclerView);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(MarketResources.Id.swipeRefreshLayout);
        SafeLinearLayoutManager manager = new SafeLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        newsAdapter = new StockDetailNewsAdapter(this, isNotice, titleName, marketType, detailNewsType);
        // Page size 15 matches the size passed to StockDetailNewsTask in loadNews, so the returned
        // count can be checked against it.
        recyclerView.setPageSize(15);
        recyclerView.setAdapter(newsAdapter);
        // Unlike the swipe layout, the helper wraps the list here and is used to show the
        // empty-list text.
        loadingHelper = new RefreshHelper(this, recyclerView);
        initListeners();
        // The first load is not a load-more, so the adapter is cleared before the results are
        // appended.
        loadNews(true, false);

    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (recyclerView != null) {
                    // The page number is reset before loadNews reads it through getPageNum, so a
                    // pull refresh always asks for the first page.
                    recyclerView.setPageSize(15);
                    recyclerView.setPageNum(1);
                }
                loadNews(false, false);
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // A load-more keeps the current entries and requests whatever page number the
                // recycler holds at that moment.
                loadNews(false, true);

            }
        });
    }

    private void readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            titleName = intent.getStringExtra("title_name");
            detailNewsType = intent.getIntExtra("detail_news_type", 0);
            stockCode = intent.getStringExtra("stockCode");
            isNotice = intent.getBooleanExtra("is_notice", false);
            marketType = intent.getIntExtra("market_type", 0);
        }
    }

    private void loadNews(boolean isRefresh, final boolean isLoadMore) {
        if (newsTask != null) {
            if (newsTask.getStatus() != AsyncTask.Status.FINISHED) {
                newsTask.cancelTask(true);
            }
        }
        // The page is read once, before the task is built, so later changes to the recycler do not
        // affect this request.
        int pageNo = recyclerView.getPageNum();
        newsTask = new StockDetailNewsTask(this, isRefresh, stockCode, detailNewsType, pageNo, 15, marketType) {
            @Override
            public void onResult(StockDetailNewsBean bean) {
                // Types 3, 4 and 5 return their list in data.result. Copying it into datas lets
                // the shared path below handle every type.
                if (bean != null && bean.data != null && (detailNewsType == 3 || detailNewsType == 4 || detailNewsType == 5)) {
                    bean.data.datas = bean.data.result;
                }
                if (bean != null && bean.data != null && bean.data.datas != null) {
                    // A refresh clears the list first, so it replaces the entries, while a
                    // load-more adds to them. For example, 15 shown items plus a load-more of 7
                    // gives 22.
                    if (!isLoadMore) {
                        newsAdapter.clear();
                    }
                    newsAdapter.setSystemTime(bean.systime);
                    newsAdapter.appendToList(bean.data.datas);

                    // The number of items returned decides whether more pages are offered; a
                    // missing list counts as 0 below.
                    newsAdapter.setHasMore(recyclerView.checkHasMore(bean.data.datas.size()));

                    if (newsAdapter != null) {
                        newsAdapter.notifyDataSetChanged();
                    }
                } else {
                    newsAdapter.setHasMore(recyclerView.checkHasMore(0));
                }

                if (newsAdapter != null && newsAdapter.getListSize() == 0) {
                    String string = "";
                    // Types 0, 3, 4 and 5 use the news message, type 1 the notice message and type
                    // 2 the report message. Any other type shows an empty string.
                    if (detailNewsType == 3 || detailNewsType == 4 || detailNewsType == 5 || detailNewsType == 0) {
                        string = getResources().getString(MarketResources.Strings.news_null_data);
                    } else if (detailNewsType == 1) {
                        string = getResources().getString(MarketResources.Strings.self_select_detail_notice_null_data);
                    } else if (detailNewsType == 2) {
                        string = getResources().getString(MarketResources.Strings.self_select_detail_report_null_data);
                    }
                    loadingHelper.showEmptyText(string);
                }
            }
        };
        newsTask.setCallback(new HttpCallbacks.Callback() {
            @Override
            public void onResult(boolean isLoading) {
                if (!isLoading) {
                    // Stopping the refresh indicator is posted to the UI thread, while setLoading
                    // below is called directly on the callback's thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
                recyclerView.setLoading(isLoading);
            }
        });
        newsTask.setLoadingHelper(loadingHelper, true);
        newsTask.startTask();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
