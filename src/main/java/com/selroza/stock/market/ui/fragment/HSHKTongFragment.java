/*
 * Fragment for one market type that shows a list fed by two independent requests, one for stocks
 * and one for header data. Both results go to one HsHkAdapter. Each success also stores the
 * response's systime and forwards it to the callback given by setCallback. Creating the view wires
 * the views before loadData starts both requests, and pull-to-refresh reruns them. Both tasks
 * report to onExecStateChanged, which drives the refresh spinner and the list's loading state.
 */
package com.selroza.stock.market.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.market.adapter.HsHkAdapter;
import com.selroza.stock.market.task.HSHKHeadTask;
import com.selroza.stock.market.task.HSHKStockTask;
import com.selroza.stock.market.bean.HSHKBean;
import com.selroza.stock.market.bean.HSHKHeadBean;
import com.selroza.stock.market.ui.activity.HSHKTongActivity;
import com.selroza.stock.market.ui.activity.HistoryFundsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 沪深港通页面
 */

public class HSHKTongFragment extends BaseFragment implements HttpTask2.ExecStateListener {

    /**
     * May be null until setCallback is called, so setSystime checks it before use.
     */
    private HSHKTongActivity.SystimeListener callback;

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private HsHkAdapter adapter;
    private HSHKHeadTask headTask;
    private HSHKStockTask stockTask;
    private View.OnClickListener moreClickListener;

    /**
     * Holds the systime of whichever successful response arrived last, stock or header.
     */
    public long systime = 0;
    /**
     * Stays empty when the fragment is created without arguments; newInstance is what puts the key
     * there.
     */
    private String marketType = "";

    public static HSHKTongFragment newInstance(String marketType) {
        HSHKTongFragment fragment = new HSHKTongFragment();
        Bundle bundle = new Bundle();
        bundle.putString("marketType", marketType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            marketType = getArguments().getString("marketType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_h_s_hk_tong, null);
        initView(view);
        // Must run after initView, because the task callbacks and onExecStateChanged use the
        // adapter, refresh layout and list created there.
        loadData();
        return view;
    }

    public void loadData() {
        loadStockData(marketType, true);
        loadHeadData(marketType, true);
    }

    public void initView(View view) {
        // The refresh listener, the more button and the adapter all use the value captured here.
        final String type = marketType;

        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.fragment_h_s_hk_swiperefresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStockData(type, true);
                loadHeadData(type, true);
            }
        });

        moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Only the more button is handled; clicks from any other id do nothing.
                    case R.id.tv_hs_hk_more_button:
                        Map<String, Object> params = new HashMap<>();
                        params.put("marketType", type);
                        HistoryFundsActivity.start(activity, 0, params);
                        break;
                }
            }
        };

        adapter = new HsHkAdapter(activity, moreClickListener, type);
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.fragment_h_s_hk_custom_recycler_view);
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void loadStockData(String marketType, boolean loadingState) {
        // Before starting, an unfinished earlier stock request is cancelled through execCancel, so
        // overlapping loads do not both run on.
        if (stockTask != null && stockTask.getStatus() != AsyncTask.Status.FINISHED) {
            stockTask.execCancel(true);
        }

        stockTask = new HSHKStockTask(activity, loadingState, marketType) {
            @Override
            protected void onExecSuccess(Object object) {
                handleStock((HSHKBean) object);
            }

            protected void handleStock(HSHKBean bean) {
                // A null bean or null data leaves the list and systime unchanged.
                if (bean != null && bean.data != null) {
                    adapter.refresh(bean.data);
                    adapter.notifyDataSetChanged();
                    setSystime(bean.systime);
                }
            }

            @Override
            protected void onExecFault(String code, String msg) {

            }
        };

        stockTask.setOnTaskExecStateListener(this);
        stockTask.exec();
    }

    public void setSystime(long systime) {
        this.systime = systime;
        // 通知Activity修改systime值
        if (callback != null) {
            callback.onSystimeChanged(systime);
        }
    }

    public void loadHeadData(String marketType, boolean loadingState) {
        // Header loads follow the same rule as stock loads: an unfinished earlier request is
        // cancelled before the new one starts.
        if (headTask != null && headTask.getStatus() != AsyncTask.Status.FINISHED) {
            headTask.execCancel(true);
        }

        headTask = new HSHKHeadTask(activity, loadingState, marketType) {
            @Override
            protected void onExecSuccess(Object object) {
                handleHead((HSHKHeadBean) object);
            }

            protected void handleHead(HSHKHeadBean bean) {
                if (bean != null && bean.data != null) {
                    adapter.setHeadBean(bean);
                    adapter.notifyDataSetChanged();
                    setSystime(bean.systime);
                }
            }

            @Override
            protected void onExecFault(String code, String msg) {

            }
        };
        headTask.setOnTaskExecStateListener(this);
        headTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean isExecuting) {
        // Both tasks share this listener, so the first task to report finishing stops the spinner,
        // while the list's loading flag follows the latest report.
        if (!isExecuting) {
            refreshLayout.setRefreshing(false);
        }
        recyclerView.setLoading(isExecuting);
    }

    public void setCallback(HSHKTongActivity.SystimeListener callback) {
        this.callback = callback;
    }

}
