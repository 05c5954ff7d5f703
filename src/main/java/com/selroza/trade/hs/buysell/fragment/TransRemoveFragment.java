/*
 * Lists today's withdrawable orders of the current broker account and hands a tapped one to
 * EntrustOrderController. Every reload goes through load(), called from onResume, from a tab
 * becoming visible, from an account change and from the controller's refresh callback; each call
 * cancels the query before it, so only the latest answer fills the list.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.EntrustOrderController;
import com.selroza.trade.hs.enquiry.bean.TransEntrustBean;
import com.selroza.trade.hs.enquiry.task.EntrustQueryTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The cancel tab of the A-share trade page: today's orders still waiting, one row each; tapping a
 * row withdraws that order after the user confirms, and the list reloads.
 */
public class TransRemoveFragment extends Fragment {

    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Kept index-aligned with the adapter's strings: entry i is the order behind row i, which is
     * how a tap finds its order.
     */
    private final List<TransEntrustBean.Item> waiting = new ArrayList<>();
    private EntrustOrderController controller;
    private EntrustQueryTask queryTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        // A growable ArrayList is passed because ArrayAdapter.add and clear throw on a fixed-size
        // backing list.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes waiting directly, which holds because load fills waiting and
                // the adapter together.
                TransEntrustBean.Item item = waiting.get(position);
                EntrustOrderController.EntrustOrderInfo info = new EntrustOrderController.EntrustOrderInfo();
                info.secuCode = item.secuCode;
                info.secuName = item.secuName;
                info.secuType = item.secuType;
                info.market = item.market;
                info.trdId = item.trdId;
                info.orderId = item.orderId;
                info.price = item.price;
                info.qty = item.qty;
                info.matchedQty = item.matchedQty;
                controller.withdrawOrder(info);
            }
        });
        // The controller calls onRefresh to reload the list; start here is paired with stop in
        // onDestroyView.
        controller = new EntrustOrderController(getActivity(), new EntrustOrderController.RefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        controller.start();
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /** The tab was chosen: its orders are read again (the pager keeps the page alive). */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) load();
    }

    @Override
    public void onDestroyView() {
        // Stopping the controller and cancelling the query keeps either from reaching views that
        // are gone.
        controller.stop();
        if (queryTask != null) queryTask.cancelTask(true);
        super.onDestroyView();
    }

    /** The account changed: the list is read again for it. */
    public void onBrokerageChanged() {
        if (isAdded()) load();
    }

    private void load() {
        if (getActivity() == null) return;
        // Cancelling the earlier query keeps an older answer from clearing and refilling the list
        // after a newer one.
        if (queryTask != null) queryTask.cancelTask(true);
        queryTask = new EntrustQueryTask(getActivity(), false, TradeAccountHelper.getBrokerCode(getActivity()),
                TradeAccountHelper.getAccount(getActivity()), 1) {
            @Override
            public void onSuccess(TransEntrustBean result) {
                // Both lists are cleared together before refilling so their indices stay aligned.
                waiting.clear();
                adapter.clear();
                if (result.data != null && result.data.page != null && result.data.page.datas != null) {
                    for (TransEntrustBean.Item item : result.data.page.datas) {
                        // Only orders with withdrawType "1" are listed; an "0S" order reads as 卖出
                        // name code  100股 @ 10.50, and any other trdId starts with 买入.
                        if ("1".equals(item.withdrawType)) {
                            waiting.add(item);
                            adapter.add(("0S".equals(item.trdId) ? "卖出 " : "买入 ") + item.secuName + " " + item.secuCode
                                    + "  " + item.qty + "股 @ " + item.price);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        };
        queryTask.exec();
    }
}
