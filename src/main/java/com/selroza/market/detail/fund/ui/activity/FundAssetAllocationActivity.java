/*
 * Screen that shows one fund's asset allocation for a chosen quarter. start packs the fund code,
 * name, market type and quarter into the intent, and onCreate reads them, builds the title, list
 * and tabs, then requests the fund's quarter list. When that list arrives it becomes the tab set,
 * the requested quarter is checked against it, and only then is the allocation for stockCode,
 * marketType and quarter fetched into the adapter. Tab clicks and pull-to-refresh reload the
 * allocation for the current quarter. Each reload first cancels any unfinished task of the same
 * kind. onRequestFinished, reached through HttpCallbacks.Callback, stops the refresh spinner.
 */
package com.selroza.market.detail.fund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.fund.task.FundAssetAllocationTask;
import com.selroza.market.detail.fund.task.FundQuarterTask;
import com.selroza.stock.fund.bean.FundAssetAllocationBean;
import com.selroza.stock.fund.bean.FundQuarterBean;
import com.selroza.market.detail.fund.ui.adapter.FundAllocationAdapter;
import com.selroza.market.view.StockTabView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;

public class FundAssetAllocationActivity extends BaseActivity implements HttpCallbacks.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String marketType;
    private RecyclerView recyclerView;
    private FundAllocationAdapter adapter;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private StockTabView tabView;
    /**
     * Starts as "1", but readExtras overwrites it with the intent extra, which is null when the
     * caller sent none. In that case the quarter-list response resets it, because a null quarter
     * is never in the list.
     */
    protected String quarter = "1";
    private String stockCode;
    private String stockName;
    private FundAssetAllocationTask allocationTask;
    private FundQuarterTask quarterTask;
    private RefreshHelper loadingHelper;
    /**
     * Stays null until the quarter request succeeds with a non-empty list, so tab clicks before
     * then do nothing. Once set, it is the server's list reversed in place.
     */
    private ArrayList<String> quarters;

    /**
     * 启动资产配置
     *
     * @param context
     * @param stockCode 基金代码
     * @param quarter   季度
     */
    public static void start(Context context, String stockCode, String stockName, String marketType, String quarter) {
        // When a patch is installed for this method, PatchProxy dispatches the call to it and the
        // normal body is skipped. The same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{context, stockCode, stockName, marketType, quarter}, null, changeQuickRedirect, true, 4205, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, stockCode, stockName, marketType, quarter}, null, changeQuickRedirect, true, 4205, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, FundAssetAllocationActivity.class);
        // These extra keys must match the ones read back in readExtras, or the fields
        // there stay null.
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);
        intent.putExtra("market_type", marketType);
        intent.putExtra("quarter", quarter);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4206, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4206, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(MarketResources.Layout2.fund_asset_allocation_activity_layout);

        pageName = "基金-资产配置";

        // Order matters: readExtras fills stockCode and stockName for the title built in
        // initViews, and initViews finds tabView and swipeRefreshLayout before initListeners
        // attaches listeners to them.
        readExtras();
        initViews();
        initListeners();
        loadData();
    }

    private void readExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4207, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4207, new Class[0], Void.TYPE);
            return;
        }
        // Without an intent, stockCode, stockName and marketType stay null and quarter keeps "1".
        if (getIntent() != null) {
            stockCode = getIntent().getStringExtra("stockCode");
            marketType = getIntent().getStringExtra("market_type");
            quarter = getIntent().getStringExtra("quarter");
            stockName = getIntent().getStringExtra("stockName");
        }

    }


    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4208, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4208, new Class[0], Void.TYPE);
            return;
        }
        tabView.setOnTabClickListener(new StockTabView.OnTabClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabClick(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 4199, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 4199, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // A tap on a position past the end of the list is clamped to the last quarter.
                // With four quarters, position 5 becomes 3. Each tap then reloads the allocation
                // with the loading helper enabled.
                if (quarters != null) {
                    //超出季度列表时取最后一个季度
                    position = position > quarters.size() - 1 ? quarters.size() - 1 : position;
                    quarter = quarters.get(position);
                    loadAllocation(true);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4200, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4200, new Class[0], Void.TYPE);
                } else {
                    //更新当前选中的选项卡更新数据，而不是刷新到默认季度
                    loadAllocation(false);
                }

            }
        });

    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4209, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4209, new Class[0], Void.TYPE);
            return;
        }

        addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4201, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4201, new Class[]{View.class}, Void.TYPE);
                } else {
                    finish();
                }

            }
        }));
        // Produces name(code)-label. A missing extra is appended as the text null, for example
        // null(null)-label.
        StringBuilder sb = new StringBuilder();
        sb.append(stockName).append("(").append(stockCode).append(")").append("-").append(getResources().getString(MarketResources.Strings.fund_asset_profile_label));
        String nameLabel = sb.toString();

        addTitleMiddle(new TitleBarTemplateText(this, nameLabel, getResources().getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size)));
        recyclerView = (RecyclerView) findViewById(MarketResources.Id.rv_asset_allocation_id);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(MarketResources.Id.srf_asset_allocation_id);
        tabView = (StockTabView) findViewById(MarketResources.Id.st_asset_allocation_tabview);

        // This single helper is shared by both tasks through setHelper, and both success handlers
        // call its showEmpty.
        loadingHelper = new RefreshHelper(this, swipeRefreshLayout);
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FundAllocationAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadQuarters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4210, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4210, new Class[0], Void.TYPE);
            return;
        }
        // An unfinished earlier quarter request is cancelled before quarterTask is replaced. Only
        // the newest task stays referenced.
        if (quarterTask != null && quarterTask.getStatus() != AsyncTask.Status.FINISHED) {
            quarterTask.cancelTask(true);
        }

        quarterTask = new FundQuarterTask(this, true, stockCode) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(FundQuarterBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4202, new Class[]{FundQuarterBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4202, new Class[]{FundQuarterBean.class}, Void.TYPE);
                    return;
                }
                // With no quarters the page shows the empty state and hides the tabs. No
                // allocation request is made in this case.
                if (result == null || result.data == null || result.data.isEmpty()) {
                    loadingHelper.showEmpty();
                    tabView.setVisibility(View.GONE);
                    return;
                }

                tabView.setVisibility(View.VISIBLE);
                quarters = result.data;
                // quarters and result.data are the same list object, so the reversal also changes
                // result.data. For example, ["1","2","3","4"] becomes ["4","3","2","1"].
                Collections.reverse(quarters);
                tabView.setItemVisibility(quarters);
                if (quarters.contains(quarter)) {
                    //季度合法
                    tabView.selectTab(getQuarterIndex(quarter));//设置默认选择的季度选项卡
                } else {
                    // Reads result.data after the reversal, so it takes the first entry of the
                    // reversed list. Continuing the example, "4" is chosen and getQuarterIndex
                    // returns 0.
                    quarter = result.data.get(0);//重设置季度
                    tabView.selectTab(getQuarterIndex(quarter));//设置默认选择的季度选项卡
                }
                //显示资产概要
                loadAllocation(true);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, 4203, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, 4203, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // quarters keeps its earlier value, which is null on the first load, so tab clicks
                // stay inert after a failure here.
                tabView.setVisibility(View.GONE);
            }
        };
        quarterTask.setHelper(loadingHelper);
        // Lets the task report completion to this activity's onRequestFinished.
        quarterTask.setCallback(this);
        quarterTask.load();
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4211, new Class[0], Void.TYPE);
            return;
        }
        // Only the quarter list is requested here. The allocation load is started by that
        // request's success handler.
        loadQuarters();
    }

    /**
     * The task captures stockCode, marketType and the current quarter when it is constructed, so
     * callers must set quarter before calling. needLoadingHelper is true for the first load and
     * tab taps, and false for pull-to-refresh.
     */
    public void loadAllocation(final boolean needLoadingHelper) {
        // The boolean argument is boxed as a Byte of 1 or 0 for the patch dispatch.
        if (PatchProxy.isSupport(new Object[]{new Byte(needLoadingHelper ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4212, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needLoadingHelper ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4212, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Rapid tab taps on A and then B cancel A's unfinished request, so allocationTask always
        // holds the request for the latest quarter.
        if (allocationTask != null && allocationTask.getStatus() != AsyncTask.Status.FINISHED) {
            allocationTask.cancelTask(true);
        }

        allocationTask = new FundAssetAllocationTask(this, needLoadingHelper, stockCode, marketType, quarter) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(FundAssetAllocationBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4204, new Class[]{FundAssetAllocationBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4204, new Class[]{FundAssetAllocationBean.class}, Void.TYPE);
                    return;
                }
                // Only null values lead to the empty state. An empty but non-null resultList still
                // goes to the adapter.
                if (result == null || result.data == null || result.resultList == null) {
                    loadingHelper.showEmpty();
                    return;
                }
                adapter.setData(result.resultList);
                // setData only replaces the rows, so this notify call is what makes the list
                // redraw.
                adapter.notifyDataSetChanged();
            }
        };

        allocationTask.setHelper(loadingHelper);
        allocationTask.setCallback(this);
        allocationTask.load();

    }


    /**
     * Returns the position of quarter in the reversed quarters list, or 3 when it is absent. With
     * ["4","3","2","1"], "2" gives 2 and "5" gives 3. quarters must be non-null, which holds at
     * both call sites inside the quarter success handler.
     */
    public int getQuarterIndex(String quarter) {
        if (PatchProxy.isSupport(new Object[]{quarter}, this, changeQuickRedirect, false, 4213, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{quarter}, this, changeQuickRedirect, false, 4213, new Class[]{String.class}, Integer.TYPE);
        }
        int result = 3;
        if (quarters.contains(quarter)) {
            result = quarters.indexOf(quarter);
        }
        return result;
    }

    @Override
    public void onRequestFinished(boolean isNotRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNotRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4214, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNotRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4214, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The spinner is stopped only when isNotRefresh is false and the layout has been found.
        if (!isNotRefresh && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


}
