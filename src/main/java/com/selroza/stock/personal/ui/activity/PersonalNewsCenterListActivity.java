/*
 * Shows the paged message list for one category, passed in the "category" extra, with
 * pull-to-refresh, load-more and a retry action from the loading helper. onCreate reads the
 * category first because initViews uses it for the title and adapter. It then calls refresh(true),
 * which starts a category task and the first list page only when a user is logged in. Each loader
 * cancels its unfinished predecessor, and list tasks report back through onLoadComplete to clear
 * both indicators. The back action depends on the static requestCode that start() last wrote, and
 * a login-state event closes the screen.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.event.LoginStateEvent;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.task.callback.TaskCallback;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.EventBusUtil;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.personal.adapter.NewsCenterListAdapter;
import com.selroza.stock.personal.task.CategoryTask;
import com.selroza.stock.personal.task.NewsListTask;

/**
 * 个人---消息中心---消息列表
 */
public class PersonalNewsCenterListActivity extends BaseActivity implements TaskCallback,
        LoadingHelper.ReloadListener {
    /**
     * Shared by all instances and read directly by onBackPressed, so it holds the code from the
     * most recent start() call, not necessarily the call that opened this instance.
     */
    private static int requestCode;
    private MySwipeRefreshLayout refreshLayout;
    CustomRecyclerView recyclerView;

    NewsCenterListAdapter adapter;

    LoadingHelper loadingHelper;

    private String category;
    String title;

    private CategoryTask categoryTask;
    private NewsListTask listTask;

    /**
     * Only the category goes into the intent. A non-zero reqCode needs an Activity context.
     */
    public static void start(Context context, String category, int reqCode) {
        requestCode = reqCode;
        Intent intent = new Intent(context, PersonalNewsCenterListActivity.class);
        intent.putExtra("category", category);
        if (reqCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, reqCode);
        }
    }

    /**
     * 加载消息列表
     */
    private void loadList(boolean includeCache, boolean isLoadMore) {
        // A still-running list request is cancelled before a new one starts; a FINISHED task is
        // left alone.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.cancelTask(true);
        }

        // A fresh load restarts at page 1, while a load-more keeps the recycler view's current
        // page number.
        if (!isLoadMore) {
            recyclerView.setPageNum(1);
        }
        listTask = new NewsListLoadTask(this, this, includeCache, category, recyclerView.getPageSize(), recyclerView.getPageNum(), isLoadMore);
        listTask.setTaskCallback(this);
        // The same isLoadMore flag is given both to the task constructor and to the loading-helper
        // setup.
        listTask.setLoadingHelper(loadingHelper, isLoadMore);
        listTask.exec();
    }

    /**
     * 刷新，刚进来时调用
     */
    private void refresh(boolean includeCache) {
        // Nothing is requested for a logged-out user. The spinner is stopped instead, so a
        // pull-to-refresh does not stay spinning.
        if (UserManager.isLogin()) {
            loadCategory();
            loadList(includeCache, false);
        } else if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(PersonalNewsCenterListActivity.this,
                R.mipmap.ic_common_back, new NewsCenterListBackListener(PersonalNewsCenterListActivity.this)));
        // Maps the category to its title, with the same mapping the message center uses for its
        // rows. An unknown or missing category falls back to the stock price remind title.
        if ("GuPiaoTiXing".equals(category)) {    // 股价提醒
            title = getString(R.string.personal_stock_price_remind);
        } else if ("GuPiaoFanKui".equals(category)) {   // 股票反馈
            title = getString(R.string.personal_service_feed);
        } else if ("Schema".equals(category)) {  // 智能选股
            title = getString(R.string.personal_smart_stock);
        } else if ("GuPiaoCoupon".equals(category)) {    // 股票优惠券
            title = getString(R.string.personal_coupon_remind);
        } else if ("HUITOU".equals(category)) {    // 股票策略
            title = getString(R.string.personal_strategy);
        } else if ("SystemNotice".equals(category)) {    // 系统通知
            title = getString(R.string.personal_system_notice);
        } else if ("ActivityNotice".equals(category)) {    // 活动通知
            title = getString(R.string.personal_activity_notice);
        } else if ("OptionalRemind".equals(category)) {    // 自选/关注
            title = getString(R.string.personal_optional_remind);
        } else {
            title = getString(R.string.personal_stock_price_remind);
        }
        addTitleMiddle(new TitleBarTemplateText(PersonalNewsCenterListActivity.this,
                title, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setupTitleBar(true);

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_personal_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        recyclerView = (CustomRecyclerView) findViewById(R.id.rv_personal_mst_list);
        recyclerView.setHasFixedSize(true);
        LinearRecyclerLayoutManager layoutManager = new LinearRecyclerLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the same category the list and category tasks are built with.
        adapter = new NewsCenterListAdapter(PersonalNewsCenterListActivity.this, category);
        recyclerView.setAdapter(adapter);

        // The loading helper wraps the refresh layout and calls reload() on this activity when a
        // retry is requested.
        loadingHelper = new LoadingHelper(this, refreshLayout);
        loadingHelper.setReloadListener(this);
    }

    private void setListeners() {
        recyclerView.setOnLoadMoreListener(new ListLoadMoreListener(PersonalNewsCenterListActivity.this));
        refreshLayout.setOnRefreshListener(new ListRefreshListener(PersonalNewsCenterListActivity.this));
    }

    /**
     * 加载分类信息
     */
    private void loadCategory() {
        if (categoryTask != null && categoryTask.getStatus() != AsyncTask.Status.FINISHED) {
            categoryTask.cancelTask(true);
        }
        categoryTask = new CategoryLoadTask(PersonalNewsCenterListActivity.this, this, category);
        categoryTask.exec();
    }

    @Override
    public void reload(View v) {
        // A retry passes false, so unlike the first load it does not include cached data.
        refresh(false);
    }

    @Override
    public void onLoadComplete(boolean isLoadMore) {
        recyclerView.setLoading(false);
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A stored code of 0 goes back normally; any other value goes back passing result code 0.
        if (requestCode == 0) {
            goBack();
        } else {
            goBackWithResult(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_news_center_list);
        pageName = "消息列表";
        // Must be read before initViews, which builds the title and the adapter from it.
        category = getIntent().getStringExtra("category");
        initViews();
        setListeners();
        refresh(true);
    }

    public void onEventMainThread(LoginStateEvent event) {
        // A login-state change closes the list instead of opening another screen.
        goBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
        // The lifecycle tracker is paused and resumed in step with the event bus registration.
        ActivityLifecycleTracker.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.register(this);
        ActivityLifecycleTracker.getInstance().resume();
    }
}
