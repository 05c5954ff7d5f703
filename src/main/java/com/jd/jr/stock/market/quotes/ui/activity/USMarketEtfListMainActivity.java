/*
 * Shows US ETFs as a top section plus a list of categories laid out two per row, each filled by
 * its own async task. Opening the screen, pulling to refresh and the empty view's reload all run
 * both tasks. Only the category task reports its running state back, and that is what stops the
 * refresh spinner. While the screen is resumed, a one-hour countdown ticks every second and moves
 * the adapter to its next item on every third tick. The countdown starts again when it ends.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.adapter.EtfCategoryAdapter;
import com.jd.jr.stock.market.quotes.task.EtfCategoryTask;
import com.jd.jr.stock.market.quotes.task.EtfTopTask;
import com.selroza.stock.market.bean.USEtfCategoryBean;
import com.selroza.stock.market.bean.USMarketEtfTopBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 美国ETF列表
 */
@Route(path = "/jdRouterGroupMarket/gomoreetf")
public class USMarketEtfListMainActivity extends BaseActivity implements HttpTask2.ExecStateListener, EmptyView2.ReloadListener {
    /**
     * Its spinner is cleared only from onExecStateChanged, which only the category task is
     * registered to call.
     */
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private EtfCategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usmarket_etf_list_main);

        skipArgs = "etf列表";

        initViews();
        bindListeners();
        // The first load passes true for the category task's showEmptyView flag; a swipe refresh
        // passes false.
        loadAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a fresh one-hour countdown with tickCount back at zero, so rotation
        // restarts from the beginning after returning to the screen.
        startAutoRefresh(3600000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the rotation ticks while paused; the timer is rebuilt, not resumed, in onResume.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, "美股ETF", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.filter_icon, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                //进入ETF筛选页
                Router.getInstance().route(RouterPaths.build("etf_filter")).navigate();
            }
        }));

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_etf_list_main);
        recyclerView = (CustomRecyclerView) findViewById(R.id.rv_etf_list_main);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        adapter = new EtfCategoryAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both requests rerun, but only the category request ends the spinner through
                // onExecStateChanged.
                loadTopData();
                loadCategories(false);
            }
        });
    }

    private void loadAll() {
        loadTopData();
        loadCategories(true);
    }

    /**
     * 加载ETF分类数据
     */
    private EtfCategoryTask categoryTask;
    private void loadCategories(boolean showEmptyView) {
        // A previous task that has not reached FINISHED is sent execCancel(true) before a new one
        // replaces the reference, so only one category task from here is kept.
        if (categoryTask != null && categoryTask.getStatus() != AsyncTask.Status.FINISHED) {
            categoryTask.execCancel(true);
        }
        categoryTask = new EtfCategoryTask(this, showEmptyView) {
            @Override
            protected void onExecSuccess(Object obj) {
                bindCategories((USEtfCategoryBean) obj);
            }

            protected void bindCategories(USEtfCategoryBean bean) {
                // A missing response or data list clears the rows instead of keeping stale
                // categories.
                if (bean == null || bean.data == null) {
                    adapter.refresh(new ArrayList<>());
                    return;
                }

                // 每两个分类组成一行
                List lists = new ArrayList<>();
                List list = new ArrayList<>();
                for (int i = 0; i < bean.data.size(); i++) {
                    list.add(bean.data.get(i));
                    // A row closes once it holds two items; for example, 5 categories give rows of
                    // sizes 2, 2 and 1.
                    if (list.size() % 2 == 0) {
                        lists.add(list);
                        list = new ArrayList<>();
                    }
                }
                // With an odd count, the last category sits alone in a final row.
                if (list.size() > 0) {
                    lists.add(list);
                }
                // The adapter gets the flat category list as well as the paired rows passed to
                // refresh.
                adapter.setCategories(bean.data);
                adapter.refresh(lists);
            }

            @Override
            protected void onExecFault(String message) {
                super.onExecFault(message);
                // On failure the adapter is told to show its empty state after the base handling
                // runs.
                adapter.notifyEmpty();
            }
        };
        // Only this task reports its running state, so the spinner stops when categories finish,
        // whatever the top task is doing.
        categoryTask.setOnTaskExecStateListener(this);
        categoryTask.exec();
    }

    /**
     * 加载TOP列表数据
     */
    private EtfTopTask topTask;
    private void loadTopData() {
        // Same replacement rule as for categories: a task that has not finished is cancelled
        // before a new one starts.
        if (topTask != null && topTask.getStatus() != AsyncTask.Status.FINISHED) {
            topTask.execCancel(true);
        }
        topTask = new EtfTopTask(this) {
            @Override
            protected void onExecSuccess(Object obj) {
                bindTopData((USMarketEtfTopBean) obj);
            }

            protected void bindTopData(USMarketEtfTopBean bean) {
                // A null response leaves the current top items as they are, unlike the category
                // list, which is cleared.
                if (bean != null && bean.data != null) {
                    adapter.setTopItems(bean.data);
                }
            }
        };
        topTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean executing) {
        // Only the transition to not running matters here; the start of a run does not touch the
        // spinner.
        if (!executing) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void reload(View view) {
        // The empty view's retry reloads both sections, with the empty view allowed again for
        // categories.
        loadAll();
    }

    private CountDownTimer refreshTimer;
    private int tickCount = 0;
    /**
     * A non-positive duration does nothing and leaves any running timer in place.
     */
    private void startAutoRefresh(long millisInFuture) {
        if (millisInFuture > 0) {
            tickCount = 0;
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            refreshTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // tickCount counts one-second ticks since the last start, so ticks 3, 6, 9 and
                    // so on call scrollToNext, but only while the adapter's list is not empty.
                    tickCount++;

                    // 每3秒切换一次
                    if (adapter!= null && adapter.getList().size() > 0 && tickCount % 3 == 0) {
                        adapter.scrollToNext();
                    }
                }

                @Override
                public void onFinish() {
                    // Chaining a new hour on finish keeps the rotation going for as long as the
                    // timer is not cancelled in onPause.
                    startAutoRefresh(3600000L);
                }
            }.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exitActivity runs first, and the key is still passed on to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
