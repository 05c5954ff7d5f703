/*
 * Holds the list UI and the time filters, while loads are started through
 * BankSecuritiesTransferActivity.setTimeFilter and its presenter's loadMore. Results come back
 * through the public updateTimeFilter and updateTransferList. loadingMore is the state the two
 * sides share: a load-more sets it, a reload or filter change clears it, and arriving data reads
 * it to choose append or replace. onCreateView must have run before updateTransferList,
 * setMultiAccount or setTradeTime, which use the views without null checks.
 */
package com.selroza.trade.hs.banksecurity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.R;
import com.selroza.trade.hs.banksecurity.BankSecuritiesTransferActivity;
import com.selroza.trade.hs.banksecurity.adapter.TradeTransferHistoryAdapter;
import com.selroza.trade.hs.banksecurity.bean.TradeTimeFilterBean;
import com.selroza.trade.hs.banksecurity.bean.TradeTransferListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账流水: the transfers of the bank-securities transfer page in the picked time range; the page's
 * presenter loads them (pull to refresh: again, end of the list: the following page).
 */
public class TradeTransferListFragment extends BaseFragment {

    private final MvpPresenter presenter = new MvpPresenter();
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private TradeTransferHistoryAdapter adapter;
    private View emptyLayout;
    private TextView filterText;
    private TextView changeText;
    private TextView tradeTimeText;
    private final List<TradeTimeFilterBean.Item> filters = new ArrayList<>();
    private TradeTimeFilterBean.Item filterItem;
    /**
     * True only between a load-more request and its result; updateTransferList reads it to choose
     * between append and replace.
     */
    private boolean loadingMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade_transfer_list, container, false);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.recyclerView);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        filterText = (TextView) view.findViewById(R.id.timeFilterText);
        changeText = (TextView) view.findViewById(R.id.change_tv);
        tradeTimeText = (TextView) view.findViewById(R.id.tradeTimeText);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(activity));
        adapter = new TradeTransferHistoryAdapter(activity);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Set before loadMore is called, so the answer is appended even if it arrives at
                // once.
                loadingMore = true;
                getTransferActivity().getTransferPresenter().loadMore();
            }
        });
        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilters();
            }
        });
        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTransferActivity().showMultiAccountPopupWindow(v);
            }
        });
        return view;
    }

    /**
     * Throws ClassCastException if the fragment is hosted by any other activity.
     */
    private BankSecuritiesTransferActivity getTransferActivity() {
        return (BankSecuritiesTransferActivity) activity;
    }

    private void showFilters() {
        // Until updateTimeFilter has supplied filters, tapping the filter text does nothing.
        if (filters.isEmpty()) {
            return;
        }
        String[] names = new String[filters.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = filters.get(i).name;
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes names, and names was built in the same order as filters, so it
                // picks the matching item.
                filterItem = filters.get(which);
                filterText.setText(filterItem.name);
                // A new range replaces the list, so any pending load-more state is dropped.
                loadingMore = false;
                getTransferActivity().setTimeFilter(true, true, which, filterItem);
            }
        }).show();
    }

    /** Loads the list again from its first page. */
    public void reloadList() {
        loadingMore = false;
        // indexOf gives -1 when filterItem is null or no longer among the current filters, and
        // that -1 is passed on as it is.
        getTransferActivity().setTimeFilter(false, true, filters.indexOf(filterItem), filterItem);
    }

    public TradeTimeFilterBean.Item getTimeFilterItem() {
        return filterItem;
    }

    public MvpPresenter getPresenter() {
        return presenter;
    }

    public void updateTimeFilter(TradeTimeFilterBean result) {
        filters.clear();
        if (result != null && result.data != null) {
            filters.addAll(result.data);
        }
        // An existing choice is kept across updates. Only when there is none does the first filter
        // become the choice, e.g. filters [A, B] with no choice yield A.
        if (filterItem == null && !filters.isEmpty()) {
            filterItem = filters.get(0);
        }
        // filterText is null before onCreateView, so an early update only stores the filters and
        // the choice.
        if (filterText != null && filterItem != null) {
            filterText.setText(filterItem.name);
        }
    }

    public void updateTransferList(TradeTransferListBean result, boolean hasMoreData) {
        // A null result or null data becomes an empty list: a reload then empties the adapter, and
        // a load-more adds nothing.
        List<TradeTransferListBean.Item> rows = result == null || result.data == null ? new ArrayList<TradeTransferListBean.Item>() : result.data;
        if (loadingMore) {
            adapter.appendToList(rows);
        } else {
            adapter.refresh(rows);
        }
        // Cleared after every result, so the next result replaces the list unless another
        // load-more starts first.
        loadingMore = false;
        adapter.setHasMore(hasMoreData);
        refreshLayout.setRefreshing(false);
        // Checked on the adapter's total after the append or replace, so an empty extra page keeps
        // earlier rows and keeps the empty view hidden.
        emptyLayout.setVisibility(adapter.getListSize() > 0 ? View.GONE : View.VISIBLE);
    }

    /** Several bank accounts: the list offers to switch between them. */
    public void setMultiAccount(boolean hasMuch) {
        // true shows the switch text, whose tap opens the activity's account popup.
        changeText.setVisibility(hasMuch ? View.VISIBLE : View.GONE);
    }

    /** Out of the transfer hours a transfer waits for the next ones: the list says so. */
    public void setTradeTime(boolean tradeTime) {
        // The notice is shown only when tradeTime is false.
        tradeTimeText.setVisibility(tradeTime ? View.GONE : View.VISIBLE);
    }
}
