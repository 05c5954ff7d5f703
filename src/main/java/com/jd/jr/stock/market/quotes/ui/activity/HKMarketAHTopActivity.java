/*
 * Shows the AH list as a single request for page 1 with 100 rows, and pull-down reloads it.
 * loadData cancels an unfinished task and builds a new one. On success the task fills the adapter,
 * and with no result it ends paging and shows the empty view that wraps the list.
 * onExecStateChanged stops the pull-down spinner when a task ends and passes the executing flag to
 * the recycler view's loading state.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.adapter.HKAhTopListAdapter;
import com.jd.jr.stock.market.quotes.task.HKMarketAhTask;
import com.jd.jr.stock.market.quotes.bean.HKMarketAhBean;

@Route(path = "/jdRouterGroupMarket/ahlist")
public class HKMarketAHTopActivity extends BaseActivity implements HttpTask2.ExecStateListener {

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private HKAhTopListAdapter adapter;
    /**
     * Holds only the latest request, and loadData cancels it if it is unfinished.
     */
    private HKMarketAhTask task;
    private EmptyView2 emptyViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hk_market_ah_top_layout);
        skipArgs = "港股AH";
        initViews();

        // The request starts only after initViews has created the adapter, recycler view
        // and empty view that its callbacks use.
        loadData(true);
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, "AH榜", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_market_change_top_industry_detail);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reload runs without a toast.
                loadData(false);
            }
        });

        //控件初始化
        recyclerView = (CustomRecyclerView) findViewById(R.id.recVi_market_top_industry_detail);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HKAhTopListAdapter(this);
        recyclerView.setAdapter(adapter);

        // Each task is given this view, and it wraps the recycler view.
        emptyViewHelper = new EmptyView2(this, recyclerView);

    }

    private void loadData(boolean isToast) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }
        // The page and size are fixed, and there is no load-more listener, so the list holds at
        // most one response.
        task = new HKMarketAhTask(this, isToast, 1, 100) {
            @Override
            protected void onExecSuccess(Object result) {
                HKMarketAhBean bean = (HKMarketAhBean) result;
                if (bean != null && bean.data != null && bean.data.result != null) {
                    adapter.refresh(bean.data.result);
                } else {
                    // A missing result ends paging and shows the empty state, and the previous
                    // rows are not cleared here.
                    recyclerView.updateHasMore(0);
                    emptyView.showEmpty();
                }

            }
        };
        task.setOnTaskExecStateListener(this);
        task.setEmptyView(emptyViewHelper);
        task.exec();
    }

    /**
     * 请求数据执行事件监听
     *
     * @param isExecuting true-正在执行，false-停止执行
     */
    @Override
    public void onExecStateChanged(boolean isExecuting) {
        if (!isExecuting) {
            refreshLayout.setRefreshing(false);
        }
        // The loading flag follows the task in both directions, while the spinner is only ever
        // turned off.
        recyclerView.setLoading(isExecuting);
    }

}
