/*
 * Lists shareholder information for the stock code passed in the "stockCode" extra. onCreate
 * builds the title bar, a vertical list and a RefreshHelper around the swipe layout, then starts
 * the first load. Each load goes through loadData, which cancels any unfinished ShareholderTask
 * and starts a new one. A result creates a new ShareholderAdapter, so every load replaces the
 * shown data rather than adding to it. onResume and onPause bracket a page-duration statistic
 * under the same key.
 */
package com.selroza.market.detail.custom.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.jd.jr.stock.market.detail.custom.relate.ShareholderAdapter;
import com.jd.jr.stock.market.detail.custom.bean.ShareholderBean;
import com.selroza.market.detail.custom.task.ShareholderTask;

//十大股东
public class ShareholderCostActivity extends BaseActivity{
    private MySwipeRefreshLayout swipeRefreshLayout;
    protected CustomRecyclerView recyclerView;
    private View noImageView;
    private ShareholderAdapter adapter;
    private ShareholderTask shareholderTask;
    private RefreshHelper loadingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MarketResources.Layout2.activity_news_list);

        // Page name used by BaseActivity for this screen.
        pageName = "十大股东股本";
        addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                exit();
            }
        }));

        addTitleMiddle(new TitleBarTemplateText(this, "股东信息"));
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(MarketResources.Id.swipeRefreshLayout);
        noImageView = findViewById(MarketResources.Id.noImage);
        recyclerView = (CustomRecyclerView) findViewById(MarketResources.Id.recyclerView);
        SafeLinearLayoutManager manager = new SafeLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                loadData(false);

            }
        });

        // The helper's reload action runs a refresh load, which lets the user retry after a failed
        // or empty load.
        loadingHelper = new RefreshHelper(this, swipeRefreshLayout);
        loadingHelper.setReloadListener(new RefreshHelper.RefreshListener() {
            @Override
            public void reload(View v) {
                loadData(true);
            }
        });
        // Swipe refresh is disabled, so new loads come only from the helper's reload and the
        // list's load-more.
        swipeRefreshLayout.setEnabled(false);
        loadData(true);
    }

    /**
     * Starts a data load. Any unfinished earlier task is cancelled first,
     * so at most one task is kept in shareholderTask.
     */
    private void loadData(boolean isRefresh) {
        // The code is read again on every call; if the extra is missing, null is passed to the
        // task unchanged.
        String code = getIntent().getStringExtra("stockCode");
        if (shareholderTask != null) {
            if (shareholderTask.getStatus() != AsyncTask.Status.FINISHED) {
                shareholderTask.cancelTask(true);
            }
        }
        shareholderTask = new ShareholderTask(this,isRefresh,code) {
            @Override
            public void onResult(ShareholderBean bean) {
                // A null bean or missing data leaves the current adapter and list untouched.
                if (bean == null || bean.data == null) {
                    return;
                }
                ShareholderBean.DataBean data = bean.data;
                // A fresh adapter is set on every result, so a load-more also replaces the list
                // with the latest data.
                adapter = new ShareholderAdapter(ShareholderCostActivity.this, data);
                recyclerView.setAdapter(adapter);
            }
        };

        shareholderTask.setLoadingHelper(loadingHelper, true);
        shareholderTask.setCallback(new HttpCallbacks.Callback() {
            @Override
            public void onResult(boolean isLoading) {
                // The refresh indicator is turned off only when loading ends; the list's loading
                // flag follows each state.
                if (!isLoading) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                recyclerView.setLoading(isLoading);
            }
        });
        shareholderTask.startTask();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same key, so each visible period is timed.
        StatisticsUtils.onPageStart(this, "inf_dynL_dur", new String[]{});    //埋点
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(this, "inf_dynL_dur", new String[]{});    //埋点
    }
}
