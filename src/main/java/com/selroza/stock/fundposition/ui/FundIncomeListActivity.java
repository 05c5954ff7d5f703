/*
 * Shows a fund's historical performance through FundIncomeAdapter. When params.type is "8", it
 * also shows a paged list of net-worth history below it. The parameters arrive as JSON in
 * pageParam and are parsed into FundIncomeListParams; an empty or unparsed value exits the screen.
 * onCreate builds the views and calls loadData(true). Pull-to-refresh resets the page to 1 and
 * reloads without cache, and load-more requests the next page of net worth. The current page
 * number is held by recyclerView and read when each net-worth request is built.
 */
package com.selroza.stock.fundposition.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.adapter.FundIncomeAdapter;
import com.selroza.stock.fundposition.bean.FundAchievementBean;
import com.selroza.stock.fundposition.bean.FundHistoryNetWorthBean;
import com.selroza.stock.fundposition.bean.FundIncomeListParams;
import com.selroza.stock.fundposition.service.FundPositionApi;

@Route(path = "/jdRouterGroupStock/fund_income_list")
public class FundIncomeListActivity extends BaseActivity {
    private CustomRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FundIncomeAdapter adapter;
    private String fundCode;
    /**
     * Holds null until parseSkipParam succeeds. loadData exits the screen while it is null, which
     * keeps params.code and params.type from being read on null.
     */
    private FundIncomeListParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_position_activity);
        initViews();
        loadData(true);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            // A null parse result exits at once. fundCode is then left unset.
            params = JSON.parseObject(pageParam, FundIncomeListParams.class);
            if (params == null) {
                exitActivity();
                return;
            }
            // This fund code is the key for both the achievement request and the net-worth
            // request.
            fundCode = params.code;
        } else {
            exitActivity();
        }
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(R.string.fund_income_list_text), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setTitleHideLine(false);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FundIncomeAdapter(this);
        // The adapter's data type is set only if params has already been parsed when the views are
        // built.
        if (params != null) {
            adapter.setDataType(params.type);
        }
        recyclerView.setAdapter(adapter);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the net-worth reply replace the rows instead of
                // appending to them.
                recyclerView.setPageNum(1);
                // false turns off the achievement cache, so a pull always fetches fresh data.
                loadData(false);
                // While the refresh spinner shows, this listener consumes touches and so blocks
                // scrolling. Each refresh installs a new listener in place of the old one.
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return refreshLayout != null && refreshLayout.isRefreshing();
                    }
                });
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more fetches only net worth, using the page number recyclerView holds at
                // that moment.
                loadNetWorthHistory();
            }
        });
    }

    private void loadData(boolean isNotify) {
        if (params == null) {
            exitActivity();
        } else {
            loadHistoryAchievement(isNotify);
            // Net worth is loaded only for type "8". The empty footer is hidden until a net-worth
            // reply, success or failure, turns it back on.
            if (params != null && "8".equals(params.type)) {
                adapter.showEmptyFooter = false;
                loadNetWorthHistory();
            }
        }
    }


    private void loadNetWorthHistory() {
        RequestBuilder<FundPositionApi> builder = new RequestBuilder<>();
        // The cache is always off here, so every page comes from the network.
        builder.createService(this, FundPositionApi.class).setCacheEnabled(false).execute(new ResponseCallback<FundHistoryNetWorthBean>() {
            @Override
            public void onStart() {
                // The spinner is stopped as soon as the request starts, not when it finishes.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(FundHistoryNetWorthBean result) {
                // Set before the null check, so the empty footer returns even when the reply has
                // no data.
                adapter.showEmptyFooter = true;
                if (result == null || result.data == null) {
                    return;
                } else {
                    // Page 1 replaces the rows and other pages append. Either way updateHasMore
                    // gets the returned row count and decides whether load-more stays active.
                    if (recyclerView.getPageNum() == 1) {
                        adapter.refresh(result.data);
                        adapter.setHasMore(recyclerView.updateHasMore(result.data.size()));
                    } else {
                        adapter.appendToList(result.data);
                        adapter.setHasMore(recyclerView.updateHasMore(result.data.size()));
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                adapter.showEmptyFooter = true;
                refreshLayout.setRefreshing(false);
            }
        }, builder.getService().fetchNetWorthHistory(fundCode, recyclerView.getPageNum() + "").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void loadHistoryAchievement(final boolean isNotify) {
        RequestBuilder<FundPositionApi> builder = new RequestBuilder<>();
        // The cache is allowed only when isNotify is true, which is the first load from onCreate;
        // refreshes pass false.
        builder.createService(this, FundPositionApi.class).setCacheEnabled(isNotify).execute(new ResponseCallback<FundAchievementBean>() {
            @Override
            public void onStart() {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(FundAchievementBean result) {
                // A reply without data leaves the adapter's current achievement as it was.
                if (result == null || result.data == null) {
                    return;
                } else {
                    // The whole result, not only result.data, goes to the adapter.
                    adapter.setAchievement(result);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                refreshLayout.setRefreshing(false);
            }
        }, builder.getService().fetchHistoryAchievement(fundCode, "1").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

}
