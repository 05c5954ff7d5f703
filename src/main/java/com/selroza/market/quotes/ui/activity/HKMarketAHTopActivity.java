/*
 * Loads the AH list in one request with no paging. onCreate builds the title bar, the
 * pull-to-refresh layout and the list, then loads with a dialog shown. Pulling down reloads
 * without the dialog. loadData cancels any unfinished HKMarketAhTask before starting another. The
 * task reports its loading state back through onLoadingChanged, which ends the swipe spinner and
 * updates the list. onDestroy cancels a task still in flight.
 */
package com.selroza.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.R;
import com.selroza.market.quotes.adapter.HKMarketAhAdapter;
import com.selroza.market.quotes.task.HKMarketAhTask;
import com.selroza.market.quotes.bean.HKMarketAhBean;

public class HKMarketAHTopActivity extends BaseActivity implements HttpCallbacks.Callback {
    private CustomRecyclerView recyclerView;
    private HKMarketAhAdapter adapter;
    private MySwipeRefreshLayout swipeRefresh;
    /**
     * The latest request; loadData and onDestroy cancel it while its status is not FINISHED.
     */
    private HKMarketAhTask loadTask;
    private RefreshHelper refreshHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hk_market_ah_top_layout);
        pageName = "港股AH";
        // Must run before loadData, which uses the list, adapter and refresh helper
        // created there.
        initViews();
        loadData(true);
    }

    private void initViews() {
        setStatusBarColor2(getResources().getColor(R.color.white));
        addTitleMiddle(new TitleBarTemplateText(this, "AH股", this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)
                , getResources().getColor(R.color.textColorContentDark)));

        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_black,
                new TitleBarTemplateImage.ImageClickListener() {
                    @Override
                    public void onClick2(View v) {
                        finish();
                    }
                }));

        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.srl_market_change_top_industry_detail);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh passes false so no dialog appears; the spinner it starts is
                // turned off in onLoadingChanged.
                loadData(false);
            }
        });
        recyclerView = (CustomRecyclerView) findViewById(R.id.recVi_market_top_industry_detail);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));

        adapter = new HKMarketAhAdapter(this);
        recyclerView.setAdapter(adapter);
        // The helper is built on the recycler view and is handed to each task in loadData.
        refreshHelper = new RefreshHelper(this, recyclerView);
    }

    private void loadData(boolean showDialog) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // Every load sends the same fixed arguments 1 and 100 and passes the whole result to
        // adapter.refresh; nothing pages or appends.
        loadTask = new HKMarketAhTask(this, showDialog, 1, 100) {
            @Override
            public void onExecSuccess(HKMarketAhBean hkMarketAhBean) {
                // Only a null bean, data or result counts as no data. A result list that is
                // present but empty goes to adapter.refresh like any other.
                if (hkMarketAhBean == null || hkMarketAhBean.data == null || hkMarketAhBean.data.result == null) {
                    recyclerView.checkHasMore(0);
                    refreshHelper.showNoDataView();
                    return;
                }
                adapter.refresh(hkMarketAhBean.data.result);
            }
        };
        loadTask.setCallback(this);
        loadTask.setRefreshHelper(refreshHelper);
        loadTask.startTask();

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The spinner is switched off only when loading ends. When loading starts, only the list's
        // loading flag changes.
        if (!isLoading) {
            swipeRefresh.setRefreshing(false);
        }
        recyclerView.setLoading(isLoading);
    }

    @Override
    public void onDestroy() {
        // The same cancel-if-unfinished check as in loadData runs before super.onDestroy.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        super.onDestroy();
    }
}
