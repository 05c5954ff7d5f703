/*
 * Shows a fund's asset allocation in a vertical list, with a tab strip and pull-to-refresh.
 * onCreate reads code, name, market and quarter from the starting intent, builds the title and
 * views, wires listeners and then starts the asset load. Both load paths cancel an unfinished task
 * of their own kind before starting a new one. They share refreshHelper and report through
 * onExecStateChanged, which clears the refresh spinner once loading stops.
 */
package com.selroza.stock.fund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.fund.task.FundAllocationDetailTask;
import com.selroza.stock.fund.task.FundAssetTask;
import com.selroza.stock.fund.ui.adapter.FundAssetAllocationAdapter;
import com.selroza.stock.selfselect.ui.view.StockTabView;

import java.util.ArrayList;

/**
 * describe:基金资产配置
 */

public class FundAssetAllocationActivity extends BaseActivity implements TaskCallback {
    private RecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    StockTabView tabView;

    FundAssetAllocationAdapter adapter;
    ArrayList<String> tabTitles;

    LoadingHelper refreshHelper;

    private FundAllocationDetailTask detailTask;
    private FundAssetTask assetTask;
    private String stockCode, stockName, marketType;
    /**
     * Starts as "1", but readIntentExtras overwrites it with the quarter extra, which is null when
     * that extra is absent. fetchAllocationDetail sends whatever value it holds at call time.
     */
    protected String quarter = "1";

    public FundAssetAllocationActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Use this method so the extra keys match those readIntentExtras reads; note that the market
     * goes under market_type, not marketType.
     */
    public static void start(Context context, String stockCode, String stockName, String marketType, String quarter) {
        Intent intent = new Intent(context, FundAssetAllocationActivity.class);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);
        intent.putExtra("market_type", marketType);
        intent.putExtra("quarter", quarter);
        context.startActivity(intent);
    }


    private void readIntentExtras() {
        if (getIntent() != null) {
            stockCode = getIntent().getStringExtra("stockCode");
            marketType = getIntent().getStringExtra("market_type");
            quarter = getIntent().getStringExtra("quarter");
            stockName = getIntent().getStringExtra("stockName");

        }

    }

    /**
     * Needs initViews to have run first, since tabView and refreshLayout are looked up there.
     */
    private void setListeners() {
        tabView.setOnTabClickListener(new AssetAllocationTabClickListener(this));

        refreshLayout.setOnRefreshListener(new AssetAllocationRefreshListener(this));
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new AssetAllocationBackClickListener(this)));

        // With name Fund A and code 000001 the title reads Fund A(000001)- followed by the label
        // string. A missing extra appends the text null.
        StringBuilder title = new StringBuilder();
        title
                .append(stockName)
                .append("(")
                .append(stockCode)
                .append(")")
                .append("-")
                .append(getResources().getString(R.string.fund_asset_profile_label));

        addTitleMiddle(new TitleBarTemplateText(this, title.toString(), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        recyclerView = (RecyclerView) findViewById(R.id.rv_asset_allocation_id);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srf_asset_allocation_id);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        tabView = (StockTabView) findViewById(R.id.st_asset_allocation_tabview);

        // Created after refreshLayout is found, so the helper that both tasks share is bound to
        // the real layout.
        refreshHelper = new LoadingHelper(this, refreshLayout);

        LinearLayoutManager layoutManager = new LinearRecyclerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FundAssetAllocationAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void fetchAssetAllocation() {
        // Only an unfinished task is cancelled; a finished one is simply replaced, so assetTask
        // always refers to the latest load.
        if (assetTask != null && assetTask.getStatus() != AsyncTask.Status.FINISHED) {
            assetTask.cancelTask(true);
        }

        // The refresh flag is fixed to true here, whereas the detail load takes it from its
        // isRefresh argument.
        assetTask = new FundAssetLoadTask(this, this, true, stockCode);
        assetTask.setLoadingHelper(refreshHelper);
        assetTask.setTaskCallback(this);
        assetTask.execTask();
    }

    private void loadData() {
        fetchAssetAllocation();
    }

    @Override
    public void onExecStateChanged(boolean isExecuting) {
        // Only the end of a run clears the spinner; the start of a run leaves it alone. The null
        // check covers a call before refreshLayout is assigned.
        if (!isExecuting && refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns the first index of tabStr in tabTitles, or 3 when it is absent. For titles [A, B],
     * querying C gives 3.
     */
    public int indexOfTab(String tabStr) {
        int position = 3;
        if (tabTitles.contains(tabStr)) {
            position = tabTitles.indexOf(tabStr);
        }
        return position;
    }


    public void fetchAllocationDetail(boolean isRefresh) {
        if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
            detailTask.cancelTask(true);
        }

        // Uses the current stockCode, marketType and quarter, so a quarter changed before the call
        // takes effect in this request.
        detailTask = new AllocationDetailLoadTask(this, this, isRefresh, stockCode, marketType, quarter);
        detailTask.setLoadingHelper(refreshHelper);
        detailTask.setTaskCallback(this);
        detailTask.execTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before initViews, because findViewById finds nothing until then.
        setContentView(R.layout.fund_asset_allocation_activity_layout);

        pageName = "基金-资产配置";
        // Order matters: the extras feed the title, views must exist before listeners attach, and
        // the load uses refreshHelper from initViews.
        readIntentExtras();
        initViews();
        setListeners();
        loadData();
    }
}
