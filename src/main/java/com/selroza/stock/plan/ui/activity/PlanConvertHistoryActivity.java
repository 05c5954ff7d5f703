/*
 * Shows a plan's history of position changes as a paged list and opens a stock's quote page when a
 * record's stock is tapped. `start` passes the plan id, purchase flag and status as extras, and
 * `onCreate` reads them before building the list and its adapter. Every resume, pull-to-refresh,
 * reload tap and load-more request goes through `loadConvertList`. That method keeps only the
 * newest `ConvertHistoryTask` running. The task's result either replaces or extends the adapter's
 * list, and the task's start and end states drive the refresh spinner and the list's loading flag
 * through `onExecStateChanged`.
 */
package com.selroza.stock.plan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.ConvertStockBean;
import com.selroza.stock.plan.adapter.PlanConvertListAdapter;
import com.selroza.stock.plan.listener.OnConvertStockClickListener;
import com.selroza.stock.plan.bean.PlanConvertBean;
import com.selroza.stock.plan.task.ConvertHistoryTask;

public class PlanConvertHistoryActivity extends BaseActivity implements HttpTask2.ExecStateListener,EmptyView2.ReloadListener {
    private CustomRecyclerView recyclerView;
    private PlanConvertListAdapter adapter;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private ConvertHistoryTask convertHistoryTask;
    private String planId;
    private boolean isPurchased;
    private int planStatus;
    private EmptyView2 pageLoader;

    /**
     * A requestCode of 0 starts the screen without expecting a result; any other value casts the
     * context to Activity, so callers passing a non-zero code must pass an Activity.
     */
    public static void start(Context context, int requestCode, String planId, boolean isPurchased, int planStatus) {
        Intent intent = new Intent(context, PlanConvertHistoryActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("planStatus", planStatus);
        intent.putExtra("isPurchased", isPurchased);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_convert_history_list);
        skipArgs = "调仓历史";
        // Must run before initViews, because the adapter is built there with planId,
        // isPurchased and planStatus read from the intent.
        parseSkipParam();
        initViews();
        // Must follow initViews, which assigns the views these listeners are set on.
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded, with the loading indicator, every time the screen returns to the
        // foreground, such as after coming back from a quote page.
        refreshData();
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // When an extra is absent, planId is null, isPurchased falls back to false and planStatus
        // to 0.
        planId = getIntent().getStringExtra("planId");
        isPurchased = getIntent().getBooleanExtra("isPurchased", false);
        planStatus = getIntent().getIntExtra("planStatus", 0);
    }

    /**
     * 设置标题栏
     */
    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.convert_history_title), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlanConvertListAdapter(this, stockClickListener, isPurchased, planId, planStatus);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // This empty/error view wraps the list and is handed to each task via setEmptyView; its
        // reload tap calls back into reload below.
        pageLoader = new EmptyView2(this, recyclerView);
        pageLoader.setReloadListener(this);
    }

    private void initListeners() {
        //刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page, so the page counter is reset before
                // the non-append load replaces the list.
                recyclerView.setPageNum(1);
                loadConvertList(false, false);
            }
        });

        //加载更多
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadConvertList(false, true);
            }
        });
    }

    private void refreshData() {
        loadConvertList(true, false);
    }

    private void loadConvertList(boolean isShowLoading, final boolean isLoadMore) {
        // Any unfinished earlier request is cancelled so its late response cannot overwrite or
        // append to the list after a newer request.
        if (convertHistoryTask != null && convertHistoryTask.getStatus() != AsyncTask.Status.FINISHED) {
            convertHistoryTask.execCancel(true);
        }
        // The empty id is sent for first-page loads and for load-more on an empty list; otherwise
        // the last shown record's id acts as the paging cursor, e.g. with three records loaded,
        // the id at index 2 is sent.
        String taskId = "";
        //如果是加载更多，则获取最后一条数据的id
        if (isLoadMore && adapter.getList().size() > 0) {
            taskId = adapter.getList().get(adapter.getList().size() - 1).id;
        }
        convertHistoryTask = new ConvertHistoryTask(this, isShowLoading, planId, taskId, recyclerView.getPageSize()) {
            @Override
            protected void onExecSuccess(Object o) {
                handleResult((PlanConvertBean) o);
            }

            protected void handleResult(PlanConvertBean result) {
                if (result != null && result.data != null && result.data.cvts != null) {

                    if (!isLoadMore) {
                        adapter.refresh(result.data.cvts);
                    } else {
                        adapter.appendToList(result.data.cvts);
                    }
                    // Whether more pages exist is decided by the recycler from how many records
                    // this response held.
                    adapter.setHasMore(recyclerView.updateHasMore(result.data.cvts.size()));
                } else {
                    // A missing result, data or list is treated as zero returned records, and the
                    // adapter's current list is left as it was.
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                }

            }
        };
        convertHistoryTask.setEmptyView(pageLoader);
        convertHistoryTask.setOnTaskExecStateListener(this);
        convertHistoryTask.exec();
    }

    @Override
    public void reload(View view) {
        loadConvertList(true, false);
    }

    @Override
    public void onExecStateChanged(boolean isExecuting) {
        // The pull-to-refresh spinner is only stopped when a task finishes, while the list's
        // loading flag follows the task state both when it starts and when it ends.
        if (!isExecuting) {
            swipeRefreshLayout.setRefreshing(false);
        }
        recyclerView.setLoading(isExecuting);
    }

    private OnConvertStockClickListener stockClickListener = new OnConvertStockClickListener() {
        @Override
        public void onStockClick(ConvertStockBean bean) {
            // The flag is true when the target proportion is at least the source one; e.g. from
            // "10" to "15" gives 5 ≥ 0, so true, while "15" to "10" gives false.
            boolean isDanho = NumberUtils.convertToFloat(bean.proportionTo) - NumberUtils.convertToFloat(bean.proportionFrom) >= 0 ? true : false;
            QuoteDispatcher.getInstance().dispatchToggle(PlanConvertHistoryActivity.this, isDanho, bean.stockCode, bean.stockName);
        }
    };
}
