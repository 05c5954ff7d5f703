/*
 * Shows a stock's finance summary as a list of at most one entry on a pager page. The
 * StockDetailState passed under the detail_model argument supplies the indexes used by the adapter
 * and the request. Data is loaded the first time the page becomes visible, and again on an
 * empty-view or adapter reload. A successful response becomes a list of zero or one
 * StockFinanceBean for the adapter, after which an adaptive-height parent is asked to relayout; a
 * failure switches the adapter to its empty state.
 */
package com.jd.jr.stock.market.detail.custom.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.market.R;
import com.selroza.stock.selfselect.bean.StockFinanceBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.relate.StockFinanceAdapter;
import com.jd.jr.stock.market.detail.custom.task.StockFinanceRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 财务简表
 */
public class StockDetailFinanceFragment extends BasePagerFragment implements EmptyView2.ReloadListener {

    /**
     * Read in onCreate and dereferenced in initRecyclerView and loadFinanceData, so the
     * detail_model argument must hold a StockDetailState.
     */
    StockDetailState detailModel;
    private CustomRecyclerView recyclerView;
    private StockFinanceAdapter adapter;
    private StockFinanceRequest financeTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only reads the detail_model argument; no request starts here, and loading waits for
        // onFirstVisible.
        loadIfVisible();
    }

    /**
     * 读取传参
     */
    private void loadIfVisible() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("detail_model")) {
            Serializable serializable = args.getSerializable("detail_model");
            if (serializable != null && serializable instanceof StockDetailState) {
                detailModel = (StockDetailState) serializable;
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stock_detail_extra, null);
        initRecyclerView(rootView);
        return rootView;
    }

    protected void initRecyclerView(View rootView) {
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.rv_stock_detail_list);
        recyclerView.setHasFixedSize(true);
        // 设置线性
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        adapter = new StockFinanceAdapter(activity, detailModel.getCurrentIndex(), detailModel.getSelectedIndex());
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {

            @Override
            public void onEmptyReload() {
                // The adapter's empty-view reload runs the same load as the first display.
                fetchData();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onFirstVisible() {
        // The first load starts here rather than in onCreate.
        fetchData();
    }

    /**
     * 刷新重载
     */
    @Override
    protected void fetchData() {
        loadFinanceData();
    }

    /**
     * 加载财务简表
     */
    private void loadFinanceData() {
        // An unfinished request is cancelled before a new one is created, so the fragment owns one
        // finance request at a time.
        if (financeTask != null && financeTask.getStatus() != AsyncTask.Status.FINISHED) {
            financeTask.execCancel(true);
        }
        financeTask = new StockFinanceRequest(activity, detailModel.getCurrentIndex()) {

            @Override
            protected void onExecSuccess(StockFinanceBean result) {
                applyFinance(result);
            }

            protected void applyFinance(StockFinanceBean bean) {
                // Set on every success, even when the response carries no data.
                dataLoaded = true;
                List<StockFinanceBean> list = new ArrayList<StockFinanceBean>();
                // A null bean or null data gives an empty list, which is passed to the adapter
                // like any other refresh.
                if (bean != null && bean.data != null) {
                    list.add(bean);
                }
                adapter.refresh(list);
                // 刷新父Fragment高度
                if (getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                    ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
                }
            }

            @Override
            protected void onExecFault(String errorMsg) {
                super.onExecFault(errorMsg);
                // A failure does not refresh the list; the adapter is switched to its empty state
                // instead.
                adapter.notifyEmpty();
            }
        };
        financeTask.exec(true);
    }

    @Override
    public void reload(View view) {
        // The empty view's reload repeats the first-visible load, which calls fetchData.
        onFirstVisible();
    }
}
