/*
 * Shows the signed-in user's latest activity feed as a paged list with pull-to-refresh and
 * load-more. onCreate builds the title bar and list, attaches listeners, then calls refresh(true).
 * Only when a user is logged in does that start an info task and the first news page together.
 * Each loader asks its unfinished predecessor to cancel before starting a new task, and the news
 * task reports back through onLoadComplete to stop both the load-more and refresh indicators.
 * Login-state events are received only between onResume and onPause.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.event.LoginStateEvent;
import com.selroza.frame.task.callback.TaskCallback;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.EventBusUtil;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.personal.adapter.NewsAdapter;
import com.selroza.stock.personal.task.ExpertDataTask;
import com.selroza.stock.personal.task.ExtraTask;
import com.selroza.stock.personal.task.InfoTask;

/**
 * 个人--最新动态
 */
public class PersonalLatestNewsActivity extends BaseActivity implements TaskCallback {
    /**
     * Shared by all instances and written by start(). onBackPressed() reads the code that
     * start() put into each instance's own intent.
     */
    private static int requestCode;
    private MySwipeRefreshLayout refreshLayout;
    CustomRecyclerView recyclerView;

    NewsAdapter adapter;

    private InfoTask infoTask;
    private ExtraTask extraTask;
    /**
     * Holds the most recent news page request; each call to loadNews replaces it with a new
     * LatestNewsTask.
     */
    private ExpertDataTask newsTask;

    /**
     * A reqCode of 0 starts the screen with no result expected. Any other value uses
     * startActivityForResult, so context must then be an Activity or the cast throws
     * ClassCastException. The code is stored both in the static field and as the "requestCode"
     * extra.
     */
    public static void start(Context context, int reqCode) {
        requestCode = reqCode;
        Intent intent = new Intent(context, PersonalLatestNewsActivity.class);
        intent.putExtra("requestCode", reqCode);
        if (reqCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, reqCode);
        }
    }

    /**
     * 加载最新动态
     */
    void loadNews(boolean includeCache, boolean isLoadMore) {
        // A still-running page request is cancelled so an older response cannot land after the new
        // one; a FINISHED task is left alone.
        if (newsTask != null && newsTask.getStatus() != AsyncTask.Status.FINISHED) {
            newsTask.cancelTask(true);
        }

        // A fresh load, from first entry or pull-to-refresh, restarts at page 1. A load-more keeps
        // whatever page number the recycler view currently holds.
        if (!isLoadMore) {
            recyclerView.setPageNum(1);
        }
        // Page size and number are read after the reset above, so a refresh always requests page 1
        // with the view's page size.
        newsTask = new LatestNewsTask(this, this, includeCache, recyclerView.getPageSize(),
                recyclerView.getPageNum(), isLoadMore);

        newsTask.setTaskCallback(this);
        newsTask.exec();
    }

    /**
     * 刷新，刚进来时调用
     */
    void refresh(boolean includeCache) {
        // Nothing is requested for a logged-out user. The spinner is stopped instead, so a
        // pull-to-refresh does not keep spinning with no task to end it.
        if (UserManager.isLogin()) {
            loadInfo();
            loadNews(includeCache, false);
        } else if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(PersonalLatestNewsActivity.this,
                R.mipmap.ic_common_back, new LatestBackListener(PersonalLatestNewsActivity.this)));
        addTitleMiddle(new TitleBarTemplateText(PersonalLatestNewsActivity.this,
                getString(R.string.personal_latest_news),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(PersonalLatestNewsActivity.this, "清空",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size),
                new LatestClearListener(PersonalLatestNewsActivity.this)));
        setupTitleBar(true);

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_personal_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        recyclerView = (CustomRecyclerView) findViewById(R.id.rv_personal_action_list);
        recyclerView.setHasFixedSize(true);
        LinearRecyclerLayoutManager layoutManager = new LinearRecyclerLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new NewsAdapter(PersonalLatestNewsActivity.this);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        recyclerView.setOnLoadMoreListener(new LatestLoadMoreListener(PersonalLatestNewsActivity.this));
        refreshLayout.setOnRefreshListener(new LatestRefreshListener(PersonalLatestNewsActivity.this));
    }

    /**
     * 加载资讯信息
     */
    private void loadInfo() {
        if (infoTask != null && infoTask.getStatus() != AsyncTask.Status.FINISHED) {
            infoTask.cancelTask(true);
        }
        infoTask = new LatestInfoTask(PersonalLatestNewsActivity.this, this);
        infoTask.exec();
    }

    /**
     * 加载其他信息
     */
    final void loadExtra() {
        if (extraTask != null && extraTask.getStatus() != AsyncTask.Status.FINISHED) {
            extraTask.cancelTask(true);
        }
        extraTask = new LatestExtraTask(PersonalLatestNewsActivity.this, this);
        extraTask.exec();
    }

    @Override
    public void onLoadComplete(boolean isLoadMore) {
        // Runs when a news request ends, whether refresh or load-more; both indicators are cleared
        // so either gesture can fire again.
        recyclerView.setLoading(false);
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The intent extra, not the shared static field, decides the exit. A value of 0, which is
        // also the default when the extra is missing, exits normally; anything else finishes with
        // RESULT_CANCELED for the caller.
        if (getIntent().getIntExtra("requestCode", 0) == 0) {
            exit();
        } else {
            finishWithResultCode(RESULT_CANCELED);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_latest_news);
        pageName = "最新动态";
        // Views must exist before listeners are attached and before refresh touches recyclerView
        // and refreshLayout; true lets the first load include cached data.
        initViews();
        setListeners();
        refresh(true);
    }

    public void onEventMainThread(LoginStateEvent event) {
        // Any login-state change opens the personal home screen, looked up by its class name.
        startActivity(IntentUtils.createIntent(this, "com.selroza.stock.personal.ui.activity.PersonalHomeActivity"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered on pause and registered again on resume, so events posted while the screen
        // is in the background are not delivered to it.
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.register(this);
    }
}
