/*
 * Shows the component stocks of the index whose code arrives in the "stockCode" intent extra, in a
 * vertical divided list under a back button and title. onCreate reads the code, builds the title
 * bar, list and pull-to-refresh, then starts the first load with its loading view shown; each
 * swipe starts another load without it. Every load goes through loadData, which cancels a task
 * still in progress and keeps only the newest in loadTask. The activity is that task's callback,
 * and onLoadComplete stops the swipe spinner.
 */
package com.selroza.stock.usstocks.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.market.task.IndexComponentTask;
import com.selroza.stock.usstocks.adapter.USStockIndexComponentAdapter;

/**
 * 指数成分股更多页面
 */
public class USStockIndexMoreComponentStockActivity extends BaseActivity implements TaskCallback {

    /**
     * Created in initViews over the recycler view and handed to every load task as its empty view,
     * so initViews has to run before loadData.
     */
    LoadingHelper statusView;
    protected CustomRecyclerView recyclerView;
    USStockIndexComponentAdapter adapter;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private String stockCode;
    /**
     * Most recent load task; replaced on every loadData call.
     */
    private IndexComponentTask loadTask;

    public USStockIndexMoreComponentStockActivity() {
    }

    /**
     * A requestCode of 0 starts the page plainly; any other value casts context to Activity for
     * startActivityForResult, so a non-Activity context then throws ClassCastException.
     */
    public static void start(Context context, int requestCode, String stockCode) {
        Intent intent = new Intent(context, USStockIndexMoreComponentStockActivity.class);
        intent.putExtra("stockCode", stockCode);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    private void loadData(boolean showLoading) {
        // A task that has not reached FINISHED (pending or running) is cancelled before the new
        // one takes its place in loadTask; a finished task is simply dropped.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }

        // showLoading is true only for the first load from onCreate; swipe refreshes pass false
        // because the swipe spinner already shows progress.
        loadTask = new ComponentStockListTask(this, this, showLoading, stockCode, 4, 100);
        loadTask.setEmptyView(statusView, true);
        // This callback is what lets onLoadComplete stop the refresh spinner.
        loadTask.setTaskCallback(this);
        loadTask.exec();
    }

    private void initViews() {
        recyclerView = (CustomRecyclerView) this.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        LinearLayoutManager layout = new LinearRecyclerLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new USStockIndexComponentAdapter(this);
        recyclerView.setAdapter(adapter);
        // Built after the adapter is set, wrapping the recycler view that it covers while loading
        // or empty.
        statusView = new LoadingHelper(this, recyclerView);
    }

    private void initTitleBar() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, "成份股", this.getResources().getDimension(R.dimen.actionbar_title_text)));
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the same stockCode without the full loading view.
                loadData(false);
            }
        });
    }

    /**
     * With no intent, stockCode stays null and the load runs with null.
     */
    private void readStockCode() {
        Intent intent = getIntent();
        if (intent != null) {
            stockCode = intent.getStringExtra("stockCode");
        }
    }

    @Override
    public void onLoadComplete(boolean success) {
        // The swipe spinner is stopped once the load ends, whether it succeeded or failed.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_component_list);
        pageName = "更多成份股界面";
        // Order matters: stockCode must be read and the views built before loadData, which uses
        // stockCode, statusView and, through onLoadComplete, swipeRefreshLayout.
        readStockCode();

        initTitleBar();
        initViews();
        initListeners();

        loadData(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
