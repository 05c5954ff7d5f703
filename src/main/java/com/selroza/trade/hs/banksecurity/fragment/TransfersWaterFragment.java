/*
 * Shows the paged bank-securities transfer history with pull-to-refresh and load-more. Loads start
 * when the page becomes visible, on a pull and at the list end. Each one goes through loadData. It
 * cancels any unfinished task and resets to page 1 unless loading more. It then reads the default
 * brokerage, encrypts its account and runs a WaterQueryTaskImpl whose callback is
 * WaterLoadCallback. updateEmptyView swaps in a no-data message when the adapter holds no rows.
 * The timeout delegate's pending work is cancelled on destroy.
 */
package com.selroza.trade.hs.banksecurity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.banksecurity.BankSecuritiesTransferActivity;
import com.selroza.trade.hs.banksecurity.adapter.TransferWaterAdapter;
import com.selroza.trade.hs.banksecurity.task.WaterQueryTask;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.trade.util.TradeTimeoutDelegate;

/**
 * 银证转账流水
 */
public class TransfersWaterFragment extends BaseFragment {

    MySwipeRefreshLayout refreshLayout;

    CustomRecyclerView recyclerView;
    TransferWaterAdapter adapter;

    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;


    private WaterQueryTask loadTask;
    TradeTimeoutDelegate timeoutDelegate;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(AppResources.layout.fragment_transfers_water, container, false);

        refreshLayout = (MySwipeRefreshLayout) contentView.findViewById(AppResources.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        recyclerView = (CustomRecyclerView) contentView.findViewById(AppResources.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearRecyclerLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // Passes isLoadMore true, so the page number is not reset to 1.
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false, true);
            }
        });

        emptyLayout = contentView.findViewById(AppResources.id.emptyLayout);
        emptyImage = (ImageView) contentView.findViewById(AppResources.id.emptyImage);
        emptyText = (TextView) contentView.findViewById(AppResources.id.emptyText);

        refreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true, false);
            }
        });

        // Created with the view, which is why onDestroy checks it for null.
        timeoutDelegate = new TradeTimeoutDelegate();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set here, after onCreateView has found the recycler view; updateEmptyView
        // relies on it being non-null.
        adapter = new TransferWaterAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Each time the page becomes visible it reloads from page 1 without the refresh spinner.
        loadData(false, false);
    }

    /**
     * 加载数据
     *
     * @param isRefresh 下拉刷新
     * @param isLoadMore 加载更多
     */
    final void loadData(boolean isRefresh, boolean isLoadMore) {
        // Keeps a single request in flight, so an older page result is not still running when the
        // new one starts.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        if (!isLoadMore) {
            recyclerView.setPageNum(1);
        }

        TradeBrokerageData brokerageData = TradeAccountHelper.getDefaultBrokerage(activity);
        // Without a default brokerage holding both account and code, no task runs. On a
        // pull-to-refresh the spinner is stopped so it does not spin forever.
        if (brokerageData != null && !TextUtils.isEmpty(brokerageData.account) && !TextUtils.isEmpty(brokerageData.code)) {
            String assertAccount = brokerageData.account;
            String code = brokerageData.code;
            // Only the account is DES-encrypted; the brokerage code is passed as is.
            String encryptedAccount = DesUtils.encrypt(assertAccount);

            loadTask = new WaterQueryTaskImpl(this, activity, isRefresh, code, encryptedAccount, recyclerView.getPageSize(), recyclerView.getPageNum(), "", "", isLoadMore);

            loadTask.setListener(new WaterLoadCallback(this));
            loadTask.exec();
        } else if (isRefresh) {
            refreshLayout.setRefreshing(false);
        }

    }

    /**
     * 更新空页面
     */
    protected void updateEmptyView() {
        // For example, zero rows shows the empty layout with the no-data image and text, and one
        // or more rows hides it.
        if (adapter.getListSize() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(AppResources.drawable.ic_common_no_data);
            emptyText.setText("暂无转账流水记录");
        }
    }


    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed without its view ever having been created.
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelAll();
        }
        super.onDestroy();

    }

    /**
     * The cast throws ClassCastException if the host activity is of another type.
     */
    final BankSecuritiesTransferActivity getTransferActivity() {
        return (BankSecuritiesTransferActivity) activity;
    }
}
