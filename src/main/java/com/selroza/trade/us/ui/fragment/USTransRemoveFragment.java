/*
 * Shows the US account's cancellable orders in a list and lets the user cancel one after
 * confirming. loadData reads the stored account, replaces any running list request and either
 * fills the adapter or shows the empty placeholder. The reload button, pull-to-refresh, creation
 * while already visible, and becoming visible with an empty list all call it. Tapping a row's
 * operation view opens a dialog bound to that order. Confirming runs a cancel request that reloads
 * the list on success. Nothing loads until initViews has finished and set viewReady.
 */
package com.selroza.trade.us.ui.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.callback.TimeoutCallback;
import com.selroza.trade.hs.buysell.bean.TransRemoveCancelBean;
import com.selroza.trade.us.adapter.TransRemoveAdapter;
import com.selroza.trade.us.task.TransCancelTask;
import com.selroza.trade.us.task.TransRemoveListTask;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USTransRemoveBean;
import com.selroza.trade.util.USTradeTimeoutDelegate;

import java.util.List;

/**
 * 描述：撤单列表Fragment
 */

public class USTransRemoveFragment extends BaseFragment implements HttpCallbacks.Callback {
    /**
     * Set at the end of initViews. Until then loadData only cancels a running list task and
     * returns, so early visibility callbacks make no request.
     */
    private boolean viewReady = false;

    protected CustomRecyclerView recyclerView;
    protected RefreshHelper placeholderView;
    private MySwipeRefreshLayout refreshLayout;
    private TransRemoveAdapter transRemoveAdapter;
    private TransRemoveListTask listTask;
    private TransCancelTask cancelTask;
    /**
     * Created in initTimeoutDelegate during onCreateView. It is started when a cancel fails with a
     * particular error code, and its pending login is cancelled in onDestroy.
     */
    private USTradeTimeoutDelegate timeoutDelegate;
    private USTradeTimeoutDelegate.OnLoginListener loginListener = new USTradeTimeoutDelegate.OnLoginListener() {
        private USTransRemoveBean.Item item;

        @Override
        public void onLogin() {
            cancelOrder(item);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(AppResources.LayoutRes.fragment_transfers_water, container, false);
        initViews(contentView);
        // Runs after initViews because it may call loadData at once, and loadData needs viewReady
        // and the views.
        initTimeoutDelegate();

        return contentView;
    }

    @Override
    public void onDestroy() {
        timeoutDelegate.cancelLogin();
        super.onDestroy();
    }

    private void initViews(View contentView) {
        refreshLayout = (MySwipeRefreshLayout) contentView.findViewById(AppResources.IdRes.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) contentView.findViewById(AppResources.IdRes.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Wraps the refresh layout to show the no-data icon and text when the list is empty.
        placeholderView = new RefreshHelper(activity, refreshLayout);
        placeholderView.setEmptyIcon(AppResources.DrawableRes.ic_common_no_data);
        placeholderView.setEmptyText(activity.getResources().getString(AppResources.TradeStrings.trade_no_cancle_list));
        placeholderView.setReloadListener(new RefreshHelper.RefreshListener() {
            @Override
            public void reload(View v) {
                // Reload passes isFirstLoad true, while pull-to-refresh passes false; the flag is
                // handed to TransRemoveListTask as is.
                loadData(true, false);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false, false);
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //不加载更多
            }
        });

        transRemoveAdapter = new TransRemoveAdapter(activity);
        recyclerView.setAdapter(transRemoveAdapter);

        // Set only after the adapter is attached, since the list callbacks in loadData write to
        // the adapter.
        viewReady = true;
        initItemClick();
    }

    private void initItemClick() {
        transRemoveAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only taps on the operation view open the cancel dialog; taps elsewhere on the
                // row do nothing.
                if (v.getId() == AppResources.IdRes.operationText) {
                    USTransRemoveBean.Item item = transRemoveAdapter.getItemAtPosition(position);
                    showCancelDialog(item);
                }
            }
        });
    }

    private void initTimeoutDelegate() {
        timeoutDelegate = new USTradeTimeoutDelegate();
        timeoutDelegate.setActivity(activity);
        // If the page is already visible when created, it loads now; otherwise onUserVisible loads
        // it later.
        if (getUserVisibleHint()) {
            loadData(true, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Reloads only while nothing is listed, so returning to a page that already shows orders
        // makes no new request.
        if (transRemoveAdapter == null || transRemoveAdapter.getListSize() == 0) {
            loadData(true, false);
        }
    }

    @Override
    public void onExecStateChanged(boolean isAbort) {
        // Stops the swipe spinner once a list request ends without being aborted.
        if (!isAbort) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadData(boolean isFirstLoad, final boolean isLoadMore) {
        // Cancels an unfinished earlier request first, so only the latest request fills the list.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.execCancel(true);
        }
        if (!viewReady) {
            return;
        }
        USAccountInfo accountInfo = AccountHelper.getUSAccountInfo(activity);
        // With no stored US account, the spinner is stopped and no request is made; rows already
        // shown stay.
        if (accountInfo == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // A fresh load restarts paging at page 1. Load-more does nothing here, so each call in
        // this file passes false.
        if (!isLoadMore) {
            recyclerView.setPageNum(1);
        }
        listTask = new TransRemoveListTask(activity, isFirstLoad, accountInfo.dealerId, accountInfo.username) {

            @Override
            public void onSuccess(USTransRemoveBean responseVo) {
                // A null response, null data or an empty list all take the else branch.
                if (responseVo != null && responseVo.data != null && responseVo.data.size() > 0) {
                    placeholderView.hideEmptyView();
                    List<USTransRemoveBean.Item> items = responseVo.data;
                    //处理加载更多
                    if (isLoadMore) {
                        transRemoveAdapter.appendToList(items);
                    } else {
                        transRemoveAdapter.refresh(items);
                    }
                    // hasMore comes from the recycler's check on how many items came back; the
                    // empty branch checks 0.
                    transRemoveAdapter.setHasMore(recyclerView.checkHasMore(items.size()));
                } else {
                    // An empty load-more result keeps the existing rows; only a fresh load clears
                    // them and shows the placeholder.
                    if (!isLoadMore) {
                        transRemoveAdapter.clear();
                        placeholderView.showEmpty();
                    }
                    transRemoveAdapter.setHasMore(recyclerView.checkHasMore(0));
                }
            }

            @Override
            public void onError(String errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
                // After the superclass handles the error, the empty placeholder is shown.
                placeholderView.showEmpty();
            }
        };
        // The task gets the placeholder, and this fragment as its callback, so onExecStateChanged
        // can stop the spinner.
        listTask.setEmptyView(placeholderView);
        listTask.setCallback(this);
        listTask.exec();
    }

    public void showCancelDialog(final USTransRemoveBean.Item item) {
        // Inflated without a parent because it becomes the dialog's content view.
        View contentView = activity.getLayoutInflater().inflate(AppResources.LayoutRes.trans_bs_confirm_dialog, null);
        bindItemView(contentView, item);
        // The cancel button only closes the dialog; the OK button closes it and then sends the
        // cancel request for this item.
        DialogUtils.getInstance().showDialog(activity, "撤销委托单", true, contentView, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelOrder(item);
            }
        });
    }

    private void cancelOrder(USTransRemoveBean.Item item) {
        // Same pattern as loadData: an unfinished earlier cancel request is cancelled before a new
        // one starts.
        if (cancelTask != null && cancelTask.getStatus() != AsyncTask.Status.FINISHED) {
            cancelTask.execCancel(true);
        }
        USAccountInfo accountInfo = AccountHelper.getUSAccountInfo(activity);
        if (accountInfo == null) {
            return;
        }
        // The order is identified to the server by its orderID and ordType.
        cancelTask = new TransCancelTask(activity, true, accountInfo.dealerId, accountInfo.username,
                                         item.orderID, item.ordType) {
            @Override
            public void onSuccess(TransRemoveCancelBean responseVo) {
                if (responseVo != null) {
                    // Any non-null response reloads the list from page 1 as a first load.
                    loadData(true, false);
                }
            }

            @Override
            public void onError(String errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
                // Only this error code starts the timeout delegate's flow; other errors get only
                // the superclass handling.
                if ("30001".equals(errorCode)) {
                    timeoutDelegate.start(activity, new TimeoutCallback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        };
        cancelTask.exec();
    }

    private void bindItemView(View itemView, USTransRemoveBean.Item item) {
        TextView nameText = (TextView) itemView.findViewById(AppResources.IdRes.nameText);
        TextView codeText = (TextView) itemView.findViewById(AppResources.IdRes.codeText);
        TextView priceText = (TextView) itemView.findViewById(AppResources.IdRes.priceText);
        TextView amountText = (TextView) itemView.findViewById(AppResources.IdRes.amountText);

        nameText.setText(item.instrument.name); //名字
        codeText.setText(item.instrument.symbol); //代码

        //价格
        String price = NumberUtils.format(NumberUtils.parseDouble(item.price), "0.00");
        // An ordType of "1" shows the market-price label instead of a number; otherwise the price
        // is shown with two decimals.
        priceText.setText(item.ordType.equals("1") ? "市价" : price);
        //数量
        double orderQty = NumberUtils.parseDouble(item.orderQty);//订单数量
        double dealQty = NumberUtils.parseDouble(item.cumQty);//成交数量
        // The remaining quantity is the ordered amount minus the filled amount. For example, 100
        // ordered and 40 filled shows "60.00".
        double remainQty = orderQty - dealQty;
        amountText.setText("" + NumberUtils.format(remainQty, "0.00"));
    }
}
