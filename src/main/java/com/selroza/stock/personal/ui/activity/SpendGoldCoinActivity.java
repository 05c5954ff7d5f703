/*
 * Shows the gold-coin spending list: onCreate builds the title bar, a vertical RecyclerView with
 * dividers and its SpendGoldCoinAdapter, then starts the first load. Every load, whether the
 * initial one, a reload from the empty view or a pull-to-refresh, goes through loadSpendList,
 * which replaces the single loadTask field with a new SpendGoldCoinRequest. A successful response
 * is cast to SpendGoldCoinBean and its list is handed to the adapter. The activity is registered
 * as the task's state listener and stops the refresh spinner when execution ends.
 */
package com.selroza.stock.personal.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.personal.adapter.SpendGoldCoinAdapter;
import com.selroza.stock.personal.bean.SpendGoldCoinBean;
import com.selroza.stock.personal.request.SpendGoldCoinRequest;

public class SpendGoldCoinActivity extends BaseActivity implements HttpTask2.ExecStateListener {

    private MySwipeRefreshLayout swipeRefreshLayout;
    private CustomRecyclerView recyclerView;
    private SpendGoldCoinAdapter adapter;
    private EmptyView2 emptyView;

    /**
     * Holds the latest list request so that a new load can cancel one still running; it is null
     * until the first load.
     */
    private SpendGoldCoinRequest loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spend_gold_coin);
        skipArgs = "花金币";
        initViews();
        loadData();
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, "花金币", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_spend_list_refresh);

        // 初始化 recyclerView
        recyclerView = (CustomRecyclerView) findViewById(R.id.rv_spend_list_list);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new SpendGoldCoinAdapter(this);
        recyclerView.setAdapter(adapter);

        // The empty view wraps the refresh layout and is given to every request; its reload button
        // repeats the initial load with the dialog flag set.
        emptyView = new EmptyView2(this, swipeRefreshLayout);
        emptyView.setOnReloadListener(new EmptyView2.ReloadListener() {
            @Override
            public void reload(View v) {
                loadData();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false for the dialog flag because the pull gesture shows its own spinner,
                // which onExecStateChanged clears.
                loadSpendList(false);
            }
        });
    }

    private void loadData() {
        loadSpendList(true);
    }

    private void loadSpendList(boolean isDialogShow) {
        // A request that has not reached FINISHED, whether pending or running, is cancelled before
        // the field is overwritten, so overlapping loads don't pile up.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }

        loadTask = new SpendGoldCoinRequest(this, isDialogShow) {
            @Override
            protected void onExecSuccess(Object o) {
                showSpendList((SpendGoldCoinBean) o);
            }

            protected void showSpendList(SpendGoldCoinBean response) {
                // If the bean, its data or its list is null, the adapter keeps showing what it
                // already had.
                if (response != null && response.data != null && response.data.list != null) {
                    adapter.refresh(response.data.list);
                }
            }
        };
        loadTask.setOnTaskExecStateListener(this);
        loadTask.setEmptyView(emptyView);
        loadTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean isExecStart) {
        // Only the end-of-execution event (false) is handled; it clears the spinner started by a
        // pull.
        if (!isExecStart) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
