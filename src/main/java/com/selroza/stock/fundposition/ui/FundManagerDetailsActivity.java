/*
 * Loads one fund manager's details and passes them to FundManagerDetailsAdapter. The manager is
 * picked by params.code and params.person, which are parsed from the JSON in pageParam. There is a
 * single request with no paging: the adapter gets the data object itself and the tenure list as
 * its rows. onCreate builds the views and loads once with the cache allowed.
 */
package com.selroza.stock.fundposition.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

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
import com.selroza.stock.fundposition.adapter.FundManagerDetailsAdapter;
import com.selroza.stock.fundposition.bean.FundManagerDetailsBean;
import com.selroza.stock.fundposition.bean.FundManagerDetailsParams;
import com.selroza.stock.fundposition.service.FundPositionApi;

/**
 * 基金经理详情
 */
@Route(path = "/jdRouterGroupStock/fund_manager_detail")
public class FundManagerDetailsActivity extends BaseActivity {
    private CustomRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FundManagerDetailsAdapter adapter;
    /**
     * Set by parseSkipParam. loadData exits while this is null, which guards the params.code and
     * params.person reads in the request.
     */
    private FundManagerDetailsParams params;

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
            params = JSON.parseObject(pageParam, FundManagerDetailsParams.class);
            if (params == null) {
                exitActivity();
            }
        } else {
            exitActivity();
        }
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(R.string.fund_manager_details_text), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setTitleHideLine(false);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FundManagerDetailsAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The swipe gesture is turned off, so the refresh listener below only runs if refreshing
        // is turned back on or triggered elsewhere.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads without the cache.
                loadData(false);
            }
        });
    }

    private void loadData(boolean isNotify) {
        if (params == null) {
            exitActivity();
        } else {
            loadManagerDetails(isNotify);
        }
    }

    private void loadManagerDetails(final boolean isNotify) {
        RequestBuilder<FundPositionApi> builder = new RequestBuilder<>();
        // The cache is allowed only on the first load from onCreate.
        builder.createService(this, FundPositionApi.class).setCacheEnabled(isNotify).execute(new ResponseCallback<FundManagerDetailsBean>() {
            @Override
            public void onStart() {
                // The spinner is stopped when the request starts.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(FundManagerDetailsBean result) {
                // An empty reply leaves whatever the adapter already shows.
                if (result == null || result.data == null) {
                    return;
                } else {
                    adapter.setData(result.data);
                    // The tenure rows are replaced only when the list is present, so a null list
                    // keeps the previous rows.
                    if (result.data.tenureList != null) {
                        adapter.refresh(result.data.tenureList);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                refreshLayout.setRefreshing(false);
            }
        }, builder.getService().fetchManagerDetails(params.code, params.person).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

}
