/*
 * Shows a paged list of block trades for one stock, whose name and code arrive as intent extras
 * set by start. onCreate reads the extras, builds the title bar and list, wires scroll-to-end
 * paging, then asks for page one with a dialog shown. Every request goes through requestData,
 * which first cancels any unfinished BlockTradingTask. Page-one results replace the adapter
 * contents and are also kept in blockTradingList, while later pages are appended to the adapter.
 * onDestroy cancels a task still in flight.
 */
package com.selroza.market.quotes.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.R;
import com.selroza.market.quotes.adapter.BlockTradingAdapter;
import com.selroza.market.quotes.task.BlockTradingTask;
import com.selroza.stock.market.bean.BlockTradingBean;
import com.selroza.stock.market.bean.BlockTradingDetailBean;

import java.util.List;

public class BlockTradingDetailActivity extends BaseActivity implements HttpCallbacks.Callback, RefreshHelper.RefreshListener {
    private LinearLayout refreshLayout;

    private CustomRecyclerView tradingList;
    private BlockTradingAdapter adapter;
    /**
     * The latest request started by requestData; it and onDestroy cancel it while its status is
     * not FINISHED.
     */
    private BlockTradingTask loadTask;
    private RefreshHelper refreshHelper;
    private String stockName;
    private String stockCode;
    /**
     * Holds only the latest page-one result, because load-more pages go to the adapter but not
     * here; the market button reads the trade date of its first entry.
     */
    private List<BlockTradingBean> blockTradingList;

    /**
     * Both extras are read back under the same keys in readExtras, so the key strings must
     * stay in step.
     */
    public static void start(Context context, String stockName, String stockCode) {
        Intent intent = new Intent(context, BlockTradingDetailActivity.class);
        intent.putExtra("stockName", stockName);
        intent.putExtra("stockCode", stockCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_trading_detail);
        pageName = "大宗交易详情";
        // Extras are read before initViews puts stockName into the title and before loadData sends
        // stockCode with the request.
        readExtras();
        initViews();
        initListeners();
        loadData();
    }

    private void readExtras() {
        stockName = this.getIntent().getStringExtra("stockName");
        stockCode = this.getIntent().getStringExtra("stockCode");
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new TitleBarTemplateImage.ImageClickListener() {
                    @Override
                    public void onClick2(View v) {
                        finish();
                    }
                }));

        addTitleMiddle(new TitleBarTemplateText(this, stockName + "大宗交易详情",
                this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        addTitleRight(new TitleBarTemplateText(this, "行情",
                this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new TitleBarTemplateText.TextClickListener() {
            @Override
            public void onClick3(View v) {
                // The date stays empty until a non-empty first page has loaded; after that, the
                // first row's trade date is passed along with stockCode.
                String timeStr = "";
                if (blockTradingList != null && blockTradingList.size() > 0) {
                    timeStr = blockTradingList.get(0).tradedate;
                }
                StockDetailLauncher.getInstance().startStockDetail(BlockTradingDetailActivity.this, 0, "CN", "0", stockCode, 0, "100007", timeStr, "");
            }
        }));
        refreshLayout = (LinearLayout) findViewById(R.id.srl_block_trading_refresh);
        tradingList = (CustomRecyclerView) findViewById(R.id.rv_block_trading_list);
        tradingList.setHasFixedSize(true);
        // Six rows per request; requestData hands getPageSize and getPageNum to each task.
        tradingList.setPageSize(6);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        tradingList.setLayoutManager(layoutManager);
        adapter = new BlockTradingAdapter(this);
        tradingList.setAdapter(adapter);

        // The helper wraps refreshLayout and sends its reload callback to this activity's reload.
        refreshHelper = new RefreshHelper(this, refreshLayout);
        refreshHelper.setRefreshListener(this);
    }

    private void initListeners() {
        tradingList.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more shows no dialog and keeps the list's current page number instead of
                // resetting it to 1.
                requestData(false, true);
            }
        });
    }

    private void loadData() {
        requestData(true, false);
    }

    private void requestData(boolean showDialog, final boolean loadMore) {

        // An unfinished earlier task is cancelled before a new one is built, so at most one task
        // started here is live at a time.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }

        // A fresh load always restarts at page 1, whatever page paging had reached.
        if (!loadMore)
            tradingList.setPageNum(1);
        loadTask = new BlockTradingTask(this, showDialog, stockCode, tradingList.getPageSize(), tradingList.getPageNum()) {
            @Override
            public void onExecSuccess(BlockTradingDetailBean blockTradingDetailBean) {
                // A missing or empty result still updates the adapter's more-rows flag, using a
                // count of zero. The empty view appears only for page one, so an empty later page
                // leaves the rows already shown in place.
                if (blockTradingDetailBean == null || blockTradingDetailBean.data == null || blockTradingDetailBean.data.size() <= 0) {
                    adapter.setHasMore(tradingList.checkHasMore(0));
                    if (!loadMore) {
                        refreshHelper.showEmptyView("暂无数据");
                    }
                    return;
                }
                if (!loadMore) {
                    refreshHelper.hideEmptyView();
                    adapter.refresh(blockTradingDetailBean.data);
                    blockTradingList = blockTradingDetailBean.data;
                } else {
                    adapter.appendToList(blockTradingDetailBean.data);
                }
                // The more-rows flag is recomputed from the number of rows just received.
                adapter.setHasMore(tradingList.checkHasMore(blockTradingDetailBean.data.size()));
            }
        };
        // The helper is told whether this is a load-more request. The callback is this activity,
        // whose onLoadingChanged does nothing.
        loadTask.attachRefreshHelper(refreshHelper, loadMore);
        loadTask.setCallback(this);
        loadTask.startTask();
    }

    @Override
    public void reload(View v) {
        // A retry from the refresh helper restarts at page 1 with the dialog shown.
        loadData();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    protected void onDestroy() {
        // The same cancel-if-unfinished check as in requestData runs before the activity is torn
        // down by super.onDestroy.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        super.onDestroy();
    }

}
