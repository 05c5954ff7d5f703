/*
 * Shows the ETF home list, loaded by two network tasks, and runs a countdown timer while the
 * screen is visible. onCreate builds the title bar, refresh layout and list, binds
 * pull-to-refresh, then loadAll starts both tasks. onResume starts a one-hour countdown that ticks
 * each second, and onPause cancels it. Pressing back blanks the cached ETF filter JSON that
 * USMarketEtfFilterActivity reads, so that screen downloads its filter options again the next time
 * it opens.
 */
package com.selroza.stock.market.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.jd.jr.stock.frame.utils.FileCacheUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.LoadingHelper.ReloadListener;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.market.adapter.EtfMainListAdapter;
import com.selroza.stock.market.task.EtfCategoryBaseTask;
import com.selroza.stock.market.task.EtfMainCategoryBaseTask;

/** 美股ETF 列表
 */
public class USMarketEtfListMainActivity extends BaseActivity implements TaskCallback, ReloadListener {

    private MySwipeRefreshLayout refreshLayout;

    private CustomRecyclerView recyclerView;

    private LoadingHelper loadingView;

    EtfMainListAdapter adapter;

    // 计数器
    private CountDownTimer refreshTimer;

    // 计数器计数
    int tickCount = 0;

    public USMarketEtfListMainActivity() {
        // Hotfix (Nuwa) class reference, never executed
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usmarket_etf_list_main);
        pageName = "etf列表";
        initViews();
        bindListeners();
        loadAll();
    }

    private void initViews() {
        // 标题初始化
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new EtfMainBackListener(this)));
        addTitleMiddle(new TitleBarTemplateText(this, "美股ETF",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.filter_icon, new EtfMainFilterListener(this)));

        setTitleBarStyle(true);

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_etf_list_main);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        recyclerView = (CustomRecyclerView) findViewById(R.id.rv_etf_list_main);

        recyclerView.setHasFixedSize(true);
        LinearRecyclerLayoutManager linearRecyclerLayoutManager =
                new LinearRecyclerLayoutManager(this);
        recyclerView.setLayoutManager(linearRecyclerLayoutManager);
        adapter = new EtfMainListAdapter(this);
        recyclerView.setAdapter(adapter);

        loadingView = new LoadingHelper(this, refreshLayout);
        loadingView.setReloadListener(this);

    }

    private void bindListeners() {


        refreshLayout.setOnRefreshListener(new EtfMainRefreshListener(this));
    }

    /**
     * Only the task started by loadData is attached to the loading helper and given this activity
     * via setCallback.
     */
    private void loadAll() {
        loadCategories();
        loadData(true);
    }

    // 设置计数器
    private void startRefreshTimer(long timeLength) {
        // Zero or negative lengths are ignored and leave any running timer untouched; otherwise
        // the tick counter restarts at 0 and the old timer is cancelled, so only one countdown
        // runs.
        if (timeLength > 0) {
            tickCount = 0;
            if (null != refreshTimer) {
                refreshTimer.cancel();
            }
            // With the one-hour length from onResume and a 1000 ms interval, the countdown ticks
            // about 3600 times before it finishes.
            refreshTimer = new RefreshCountDownTimer(this, timeLength, 1000L).start();
        }
    }


    /**
     * Holds the list task started by loadData; loadCategories keeps its own request in listTask.
     */
    private EtfCategoryBaseTask categoryTask;

    private void loadData(boolean isClear) {
        if (categoryTask != null && categoryTask.getStatus() != AsyncTask.Status.FINISHED) {
            categoryTask.cancelTask(true);
        }

        categoryTask = new USEtfMainListTask(this, this, isClear);
        categoryTask.attachLoading(loadingView, false);
        categoryTask.setCallback(this);
        categoryTask.start();


    }

    @Override
    public void onTaskFinished(boolean isClearData) {
        if (!isClearData) {
            refreshLayout.setRefreshing(false);
        }
    }

    private EtfMainCategoryBaseTask listTask;

    final void loadCategories() {
        // Any unfinished category request is cancelled before a new one starts; unlike loadData,
        // this task is not attached to the loading helper.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.cancelTask(true);
        }
        listTask = new USEtfMainCategoryTask(this, this);
        listTask.start();
    }


    @Override
    public void reload(View v) {
        // A retry from the loading helper reruns both requests.
        loadAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the countdown from zero for one hour (3600000 ms), so a timer
        // stopped in onPause is replaced, not resumed.
        startRefreshTimer(3600000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != refreshTimer) {
            refreshTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Writing an empty string makes USMarketEtfFilterActivity treat the cache as empty and
            // request filter options from the network on its next start.
            FileCacheUtils.writeFile(this, "/netHistorys/market","market_etf_filter_jsonstring","");

            handleBackKey();
        }
        // The back key still goes to handleBackKey and then to the superclass, whose result is
        // returned.
        return super.onKeyDown(keyCode, event);
    }
}
