/*
 * Shows one stock's recent trade data as a paged list with pull-to-refresh and load-more. start
 * passes a map of extras, which parseSkipParam reads into fields before the adapter is built from
 * them. loadData cancels any unfinished StockTradeDataTask, then runs a new one for the recycler
 * view's current page and page size. Page 1 replaces the adapter's rows, and later pages are
 * appended. Task state changes drive the refresh spinner and the recycler view's loading flag
 * through onExecStateChanged.
 */
package com.selroza.stock.market.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.market.adapter.StockTradeDataAdapter;
import com.selroza.stock.market.task.StockTradeDataTask;
import com.selroza.stock.market.bean.StockTradeDataBean;

import java.util.Map;

public class StockTradeDataActivity extends BaseActivity implements HttpTask2.ExecStateListener {

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private StockTradeDataAdapter adapter;
    private String code;
    private String uniqueCode;
    private String stockName;
    private String title;
    private String marketType;
    /**
     * Holds the latest task; an unfinished one is cancelled before a replacement starts.
     */
    private StockTradeDataTask loadTask;

    /**
     * 打开界面
     *
     * @param requestCode 请求码：如果为0，直接跳转；否则使用startActivityForResult启动
     * @param skipParams  要传的参数
     */
    public static void start(Context context, int requestCode, Map<String, Object> skipParams) {
        // A requestCode of 0 starts the screen plainly. Any other value casts context to Activity
        // to get a result back, so callers passing non-zero must pass an Activity.
        Intent intent = new Intent(context, StockTradeDataActivity.class);
        IntentUtils2.putExtras(intent, skipParams);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_stock_data);
        skipArgs = "近日成交数据";
        // The extras must be parsed first, because initViews builds the adapter from
        // stockName, code, uniqueCode and title.
        parseSkipParam();
        // Listeners are attached only after initViews creates refreshLayout and recyclerView, and
        // the first load runs last.
        initViews();
        initListeners();
        loadFirstPage();
    }

    /**
     * 解析跳转参数
     */
    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        code = getIntent().getStringExtra("code");
        uniqueCode = getIntent().getStringExtra("uniqueCode");
        stockName = getIntent().getStringExtra("stockName");
        title = getIntent().getStringExtra("title");
        marketType = getIntent().getStringExtra("marketType");
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, "近日成交数据", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.stock_data_refresh_layout);
        recyclerView = (CustomRecyclerView) findViewById(R.id.stock_data_custom_recycler_view);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StockTradeDataAdapter(this, stockName, code, uniqueCode, title);
        recyclerView.setAdapter(adapter);
        // Pages hold 10 rows, starting from page 1.
        recyclerView.setPageSize(10);
        recyclerView.setPageNum(1);
    }

    /**
     * 设置刷新和加载更多监听
     */
    private void initListeners() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset to 1 before loading, so handleResult replaces the list instead
                // of appending.
                recyclerView.setPageNum(1);
                loadData(false);
            }
        });

        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is not changed here; the task uses whatever page number the
                // recycler view currently holds.
                loadData(false);
            }
        });
    }

    public void loadData(boolean executeDefaultLoadingView) {
        // The request is keyed by uniqueCode and marketType; code is used only by the adapter.
        String unique = uniqueCode;
        // Only an existing task that has not reached FINISHED is cancelled.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }
        loadTask = new StockTradeDataTask(this, executeDefaultLoadingView, recyclerView.getPageNum(),
                recyclerView.getPageSize(), unique, marketType) {

            protected void handleResult(StockTradeDataBean stockTradeDataBean) {
                if (stockTradeDataBean != null && stockTradeDataBean.data != null && stockTradeDataBean.data.result != null) {
                    // The current page number decides the mode: page 1 refreshes, so a
                    // pull-to-refresh shows only the new 10 rows, while page 2 or later appends
                    // its batch.
                    if (StockTradeDataActivity.this.recyclerView.getPageNum() == 1) {
                        StockTradeDataActivity.this.adapter.refresh(stockTradeDataBean.data.result);
                    } else {
                        StockTradeDataActivity.this.adapter.appendToList(stockTradeDataBean.data.result);
                    }
                    // The batch size tells the recycler view whether more pages exist, and the
                    // adapter's footer follows it.
                    StockTradeDataActivity.this.adapter.setHasMore(StockTradeDataActivity.this.recyclerView.updateHasMore(stockTradeDataBean.data.result.size()));
                }
            }

            @Override
            protected void onExecSuccess(Object result) {
                handleResult((StockTradeDataBean) result);
            }

            @Override
            protected void onExecFault(String state, String message) {

            }
        };
        // Registering this activity routes the task's start and end to onExecStateChanged.
        loadTask.setOnTaskExecStateListener(this);
        loadTask.exec();
    }

    private void loadFirstPage() {
        loadData(true);
    }

    @Override
    public void onExecStateChanged(boolean isExecuting) {
        if (!isExecuting) {
            refreshLayout.setRefreshing(false);
        }
        // The loading flag mirrors the task's execution state, while the spinner is only ever
        // cleared here, never shown.
        recyclerView.setLoading(isExecuting);
    }
}
