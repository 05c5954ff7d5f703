/*
 * Lists news for one stock with pull-to-refresh and paged loading. start puts title, stock code,
 * news type, notice flag and market type into the intent, and readIntent reads them back with
 * defaults of 0 or false. onCreate builds the title bar, the list and its adapter, registers the
 * refresh and load-more listeners and starts the first load. loadNews asks the list for its
 * current page number and runs a task that fetches 15 items per page.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.detail.adapter.NewsAdapter;
import com.selroza.stock.selfselect.task.NewsTask;

public class StockDetailMoreNewsListActivity extends BaseActivity {

    NewsAdapter adapter;
    private String title;
    private String stockCode;
    int newsType;
    protected CustomRecyclerView newsList;
    LoadingHelper loadMoreHelper;
    MySwipeRefreshLayout refreshLayout;
    private boolean notice;

    private int marketType;
    private NewsTask loadTask;

    public StockDetailMoreNewsListActivity() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * requestCode 0 means no result is expected; other values need context to be an Activity for
     * the cast.
     */
    public static void start(Context context, int requestCode, String title, String stockCode, int detailNewsType, boolean notice, int marketType) {
        Intent intent = new Intent(context, StockDetailMoreNewsListActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("detail_news_type", detailNewsType);
        intent.putExtra("is_notice", notice);
        intent.putExtra("market_type", marketType);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * An unfinished earlier load is cancelled, so a refresh and a load-more cannot both deliver
     * results.
     */
    private void loadNews(boolean loadLocalDataFirst, boolean more) {
        if ((loadTask != null)
                && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            loadTask.cancelTask(true);
        }
        // The page number comes from the list itself, and the page size 15 here must match
        // setPageSize(15) in onCreate.
        int pageNum = newsList.getPageNum();
        loadTask = new NewsLoadTask(this, this, loadLocalDataFirst, stockCode, newsType, pageNum, 15, marketType, more);
        // The callback and the loading helper are attached before exec so that the task's results
        // and its loading state reach them.
        loadTask.setOnTaskListener(new NewsLoadCallback(this));
        loadTask.setLoadingHelper(loadMoreHelper, true);
        loadTask.exec();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        newsList.setOnLoadMoreListener(new LoadMoreListener(this));
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave title and stockCode null and give 0 or false for the rest.
            title = intent.getStringExtra("title_name");
            newsType = intent.getIntExtra("detail_news_type", 0);
            stockCode = intent.getStringExtra("stockCode");
            notice = intent.getBooleanExtra("is_notice", false);
            marketType = intent.getIntExtra("market_type", 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        pageName = "股票新闻列表";
        // The intent must be read first, because the title bar and the adapter below use title,
        // notice, marketType and newsType.
        readIntent();
        this.addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new BackClickListener(this)));
        this.addTitleMiddle(new TitleBarTemplateText(this, title, getResources().getDimension(R.dimen.actionbar_title_text)));
        newsList = (CustomRecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        final LinearLayoutManager layoutManager = new LinearRecyclerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsList.setLayoutManager(layoutManager);
        adapter = new NewsAdapter(this, notice, title, marketType, newsType);
        newsList.setPageSize(15);
        newsList.setAdapter(adapter);
        // The loading helper must exist before loadNews, which hands it to the task.
        loadMoreHelper = new LoadingHelper(this, newsList);
        bindListeners();
        // The first load asks for local data first and is not a load-more.
        loadNews(true, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
