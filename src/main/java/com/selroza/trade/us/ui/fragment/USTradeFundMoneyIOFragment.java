/*
 * Shows the US trading account's money-in and money-out records in a pull-to-refresh list with an
 * empty-state placeholder. Views are bound in onCreateView and the adapter is attached in
 * onViewCreated. requestData runs each time the fragment becomes user-visible or the list is
 * pulled down. It cancels any unfinished task, resets the page number and starts a MoneyInOutTask
 * for the stored account. On success the adapter contents are replaced and the empty view is
 * refreshed, while error code 30001 hands control to the timeout delegate. A task state listener
 * keeps the refresh spinner and the recycler's loading flag in step with the task.
 */
package com.selroza.trade.us.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.callback.TimeoutCallback;
import com.selroza.trade.us.adapter.MoneyInOutAdapter;
import com.selroza.trade.us.task.MoneyInOutTask;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USTradeFundDetailMoneyInOutBean;
import com.selroza.trade.util.USTradeTimeoutDelegate;

import java.util.List;

/**
 * 交易账户出入金记录
 */
public class USTradeFundMoneyIOFragment extends BaseFragment {

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private ImageView emptyImage;
    private TextView emptyText;
    private View emptyLayout;

    private MoneyInOutAdapter adapter;
    private MoneyInOutTask fundTask;

    private USTradeTimeoutDelegate timeoutDelegate;

    private String tradeType = "1";

    public static USTradeFundMoneyIOFragment newInstance() {
        return new USTradeFundMoneyIOFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_transfers_water, container, false);

        refreshLayout = (MySwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) view.findViewById(AppResources.IdRes.recyclerView);
        LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The listener is empty, so reaching the end of the list starts no request, and every load
        // starts again from page 1.
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 没有分页加载更多逻辑
            }
        });
        emptyLayout = view.findViewById(AppResources.IdRes.emptyLayout);
        emptyImage = (ImageView) view.findViewById(AppResources.IdRes.emptyImage);
        emptyText = (TextView) view.findViewById(AppResources.IdRes.emptyText);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down passes showLoading false, the refresh variant described in
                // requestData's doc.
                requestData(false, false);
            }
        });

        // Bound to the hosting activity here, used by onExecFault for error 30001 and cancelled in
        // onDestroy.
        timeoutDelegate = new USTradeTimeoutDelegate();
        timeoutDelegate.setActivity(activity);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter only exists after this runs, and requestData and updateEmptyView both
        // dereference it.
        adapter = new MoneyInOutAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before onCreateView has created the
        // delegate.
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelLogin();
        }
        super.onDestroy();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Each time the fragment becomes visible it reloads the full list with showLoading true.
        requestData(true, false);
    }

    /**
     * @param showLoading true :初始化界面时调用的加载方法 false：下拉刷新时调用的方法
     */
    private void requestData(boolean showLoading, final boolean loadMore) {
        // A task that is still running is cancelled so that only the newest request updates the
        // list.
        if (fundTask != null) {
            if (fundTask.getStatus() != AsyncTask.Status.FINISHED) {
                fundTask.cancelTask(true);
            }
        }
        if (!loadMore) {
            recyclerView.setPageNum(1);
        }
        USAccountInfo usAccountInfo = AccountHelper.getUsAccountInfo(activity);
        // Without stored account info no request is made, and stopping the spinner here keeps a
        // pull-down from spinning forever.
        if (usAccountInfo == null) {
            refreshLayout.setRefreshing(false);
        } else {
            fundTask = new MoneyInOutTask(activity, showLoading, usAccountInfo.username, usAccountInfo.dealerId) {
                @Override
                public void onExecSuccess(USTradeFundDetailMoneyInOutBean bean) {
                    if (bean != null && bean.data != null) {
                        List<USTradeFundDetailMoneyInOutBean.MoneyInOut> list = bean.data;
                        // Both shown callers pass loadMore false, so each success clears the list
                        // before appending. A response with 5 records therefore leaves exactly 5
                        // rows.
                        if (!loadMore) {
                            adapter.clear();
                        }
                        adapter.appendToList(list);
                        adapter.setHasMore(recyclerView.checkHasMore(list.size()));
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else {
                        // A null bean or null data leaves the existing rows in place and only
                        // reports zero new items to the page check.
                        adapter.setHasMore(recyclerView.checkHasMore(0));
                    }
                    updateEmptyView();
                }

                @Override
                public void onExecFault(String errorCode, String errorMsg) {
                    super.onExecFault(errorCode, errorMsg);
                    // Only code 30001 starts the timeout delegate, and its callbacks are empty, so
                    // a successful or cancelled login does not reload the list.
                    if ("30001".equals(errorCode)) {
                        timeoutDelegate.start(USTradeFundMoneyIOFragment.this.activity, new TimeoutCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
            };
            fundTask.setOnTaskExecStateListener(new HttpCallbacks.Callback() {
                @Override
                public void onTaskStateChanged(boolean isExec) {
                    // The spinner is stopped only when the task ends, while the loading flag
                    // follows both its start and its end.
                    if (!isExec)
                        refreshLayout.setRefreshing(false);
                    recyclerView.setLoading(isExec);
                }
            });
            fundTask.execTask();
        }
    }

    /**
     * 更新当前显示的view
     */
    public void updateEmptyView() {
        // Called only after a successful response, so the placeholder reflects the adapter's
        // contents at that point, including rows kept when the data was null.
        if (adapter.getListSize() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(AppResources.DrawableRes.ic_common_no_data);
            emptyText.setText("您暂时无出入金明细");
        }
    }
}
