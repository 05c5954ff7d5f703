/*
 * Lists the user's gold-coin records with pull-to-refresh, load-more paging and an empty/error
 * view. Every load goes through loadCoins, which cancels any unfinished request and starts a new
 * MyCoinRequest for the recycler view's current page number. On success, page 1 sets the header
 * total and replaces the list, while later pages append to it; the has-more flag is updated from
 * the number of records received. The activity also listens to the request's exec state to stop
 * the refresh spinner and toggle the recycler view's loading flag.
 */
package com.selroza.stock.personal.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.personal.adapter.MyCoinAdapter;
import com.selroza.stock.personal.bean.MyCoinBean;
import com.selroza.stock.personal.request.MyCoinRequest;

@Route(path = "/jdRouterGroupStock/myGoldCoin")
public class MyGoldCoinActivity extends BaseActivity implements HttpTask2.ExecStateListener {
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private MyCoinAdapter adapter;
    private EmptyView2 emptyView;
    /**
     * Holds the latest request so that a new load can cancel it if it has not finished yet.
     */
    private MyCoinRequest coinTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gold_coin);
        skipArgs = "我的金币";
        initViews();
        initListeners();
        loadFirstPage();
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.gold_coin_title),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        refreshLayout = findViewById(R.id.srl_my_coin);
        recyclerView = findViewById(R.id.crv_srl_my_coin);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyCoinAdapter(this);
        recyclerView.setAdapter(adapter);
        // The recycler view tracks the page size and page number. Its getPageNum supplies the page
        // each request asks for.
        recyclerView.setPageSize(10);

        // The empty view is attached over the refresh layout and handed to every request. Its
        // reload repeats the load with the progress indicator shown.
        emptyView = new EmptyView2(this, refreshLayout);
        emptyView.setReloadListener(new EmptyView2.ReloadListener() {
            @Override
            public void reload(View v) {
                loadFirstPage();
            }
        });
    }

    private void initListeners() {
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads more without a progress dialog, using whatever page number the recycler
                // view currently holds.
                loadCoins(false);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 before loading makes handleCoinData take the replace branch,
                // which refreshes the header total and clears appended pages.
                recyclerView.setPageNum(1);
                loadCoins(false);
            }
        });
    }

    private void loadFirstPage() {
        loadCoins(true);
    }

    private void loadCoins(boolean isShowProgress) {
        // Any request not yet FINISHED is cancelled via execCancel before a new one replaces it in
        // coinTask, so loads do not overlap.
        if (coinTask != null && coinTask.getStatus() != AsyncTask.Status.FINISHED) {
            coinTask.execCancel(true);
        }
        coinTask = new MyCoinRequest(this, isShowProgress, recyclerView.getPageNum(), 1) {
            @Override
            protected void onExecSuccess(Object result) {
                MyCoinBean coinBean = (MyCoinBean) result;
                handleCoinData(coinBean);
            }

            @Override
            protected void onExecFault(String errorType, String errorMsg) {
            }

            protected void handleCoinData(MyCoinBean coinBean) {
                if (coinBean != null && coinBean.data != null) {
                    // The page number is read again when the response arrives, not taken from when
                    // the request was created.
                    if (recyclerView.getPageNum() == 1) {
                        // An empty total is shown as "0" in the header rather than left blank.
                        if (StringUtils.isEmpty(coinBean.data.total)) {
                            coinBean.data.total = "0";
                        }
                        adapter.setHeaderText(coinBean.data.total);
                        if (coinBean.data.detail != null) {
                            adapter.refresh(coinBean.data.detail);
                        }
                    } else {
                        if (coinBean.data.detail != null) {
                            adapter.appendToList(coinBean.data.detail);
                        }
                    }

                    // A missing detail list counts as zero records when updating the has-more
                    // flag.
                    if (coinBean.data.detail != null) {
                        adapter.setHasMore(recyclerView.updateHasMore(coinBean.data.detail.size()));
                    } else {
                        adapter.setHasMore(recyclerView.updateHasMore(0));
                    }
                }
            }
        };
        coinTask.setOnTaskExecStateListener(this);
        coinTask.setEmptyView(emptyView);
        coinTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean isShowProgress) {
        // A false value stops the pull-to-refresh spinner. The recycler view's loading flag takes
        // the same value in both cases.
        if (!isShowProgress) {
            refreshLayout.setRefreshing(false);
        }
        recyclerView.setLoading(isShowProgress);
    }
}
