/*
 * Split tab of the fund bonus/split pair. It mirrors the dividend tab: arguments from newInstance
 * are read by the base onCreate, and onCreateView builds a list with a FundSplitAdapter and a
 * status view. Loading happens at once if pendingLoad was set. loadData requests type 2, and only
 * non-empty results reach bindData.
 */
package com.selroza.market.detail.fund.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selroza.frame.widget.RefreshHelper;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.fund.bean.FundBonusAndSplitBean;
import com.selroza.market.detail.fund.ui.adapter.FundSplitAdapter;

/**
 * 基金拆分Fragment
 */
public class FundSplitFragment extends FundBonusSplitBaseFragment {

    private ListView listView;
    private FundSplitAdapter adapter;

    public static FundSplitFragment newInstance(String stockCode, String stockName, String marketType) {
        FundSplitFragment fragment = new FundSplitFragment();

        Bundle bundle = new Bundle();
        bundle.putString("stockCode", stockCode);
        bundle.putString("stockName",stockName);
        // This key must match the "market_type" name read back in the base class's onCreate.
        bundle.putString("market_type",marketType);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MarketResources.Layout2.fund_split_fragment_layout, container, false);

        initViews(view);

        // pendingLoad is a public flag set by the host. Loading here is deferred until initViews
        // has created statusView, which the base task needs.
        if (pendingLoad) {
            loadData();
        }

        return view;
    }

    /**
     * 初始化
     */
    private void initViews(View view) {
        listView = (ListView) view.findViewById(MarketResources.Id.lv_split_list_id);
        adapter = new FundSplitAdapter(activity, true);
        listView.setAdapter(adapter);

        // This must be created before loadData, since loadBonusData hands statusView to the task
        // and uses it in the callback.
        statusView = new RefreshHelper(activity, listView);
    }

    public void loadData() {
        // Type 2 selects split records; the dividend tab uses 1.
        loadBonusData(2);
    }

    @Override
    public void bindData(FundBonusAndSplitBean fundBonusBean) {
         // The base callback guarantees data is non-null and non-empty before calling this, so it
         // is passed straight to the adapter.
         adapter.setData(fundBonusBean.data);
    }
}
