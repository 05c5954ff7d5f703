/*
 * Shows every stock of the running experts' index package in a pull-to-refresh list. onCreate
 * wires the title, refresh layout, recycler view and adapter, then starts the first load with the
 * progress dialog. Later pulls call the same loadStocks without a dialog. Each answer, good or
 * bad, stops the refresh spinner, and only a complete answer replaces the adapter's rows.
 */
package com.selroza.stock.market.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.market.adapter.HeavyStockAdapter;
import com.selroza.stock.market.bean.HeavyStockBean;

/**
 * 重仓股票: every stock of the experts' index package (the expert index page shows its first few and
 * opens this page from "更多"), read from the running package.
 */
@Route(path = "/jdRouterGroupStock/index_stock")
public class HeavyStockActivity extends BaseActivity {

    /**
     * Kept as a field because both request callbacks must stop its spinner.
     */
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Receives the whole stock list on each successful load; the list is never appended to.
     */
    private HeavyStockAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heavy_stock);
        addTitleMiddle(new TitleBarTemplateText(this, "重仓股票", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_heavy_stock_refresh);
        // A pull reloads without the progress dialog, because the layout's own spinner already
        // shows that work is going on.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStocks(false);
            }
        });
        CustomRecyclerView recyclerView = (CustomRecyclerView) findViewById(R.id.rv_heavy_stock_list);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        adapter = new HeavyStockAdapter(this);
        recyclerView.setAdapter(adapter);
        // The first load runs only after the adapter is attached, so the success callback always
        // has a list to fill.
        loadStocks(true);
    }

    /**
     * Builds and runs a new one-shot request on each call; showLoading decides whether the request
     * shows its progress dialog.
     */
    private void loadStocks(boolean showLoading) {
        new ApiRequest<HeavyStockBean>(this, showLoading) {
            @Override
            public Class<HeavyStockBean> getParserClass() {
                return HeavyStockBean.class;
            }

            @Override
            public Object getRequest() {
                // The endpoint takes no parameters, so there is no request body or query.
                return null;
            }

            @Override
            public String getServerUrl() {
                return "expert/indices/package/running";
            }

            @Override
            public String getRequestType() {
                return "get";
            }

            @Override
            public boolean isForceHttps() {
                return false;
            }

            @Override
            protected void onExecSuccess(HeavyStockBean bean) {
                // Stopped before the null checks, so an empty answer still ends the pull.
                refreshLayout.setRefreshing(false);
                // If any link from bean to stocks is null, the old rows stay on screen.
                if (bean != null && bean.data != null && bean.data.stocks != null) {
                    adapter.refresh(bean.data.stocks);
                }
            }

            @Override
            protected void onExecFault(String code, String msg) {
                // A failed load keeps whatever rows are already shown.
                refreshLayout.setRefreshing(false);
            }
        }.exec();
    }
}
