/*
 * Shows a fund's split records in a list, mirroring the bonus fragment. newInstance stores the
 * code, name and market type as arguments for the base onCreate. onCreateView inflates the split
 * layout and wires the adapter and empty view, then loads at once if autoLoad is set. refresh asks
 * the base class for request code 2, and its non-empty result reaches bindData.
 */
package com.jd.jr.stock.market.detail.fund.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.market.R;
import com.selroza.stock.fund.bean.FundBonusAndSplitBean;
import com.jd.jr.stock.market.detail.fund.ui.adapter.FundSplitAdapter;

public class FundSplitFragment extends FundBonusSplitBaseFragment {
    private ListView listView;
    private FundSplitAdapter adapter;

    @Override
    protected void bindData(FundBonusAndSplitBean result) {
        adapter.setListData(result.data);
    }

    /**
     * The keys must match what the base class reads in onCreate.
     */
    public static FundSplitFragment newInstance(String stockCode,
                                                String stockName, String market_type) {
        FundSplitFragment fragment = new FundSplitFragment();
        Bundle data = new Bundle();
        data.putString("stockCode", stockCode);
        data.putString("stockName", stockName);
        data.putString("market_type", market_type);
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fund_split_fragment_layout, container, false);
        // Must come before refresh, since loading uses emptyView and binding uses adapter, both
        // created in initView.
        initView(view);
        if (autoLoad) {
            refresh();
        }
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_split_list_id);
        adapter = new FundSplitAdapter(activity, true);
        listView.setAdapter(adapter);
        emptyView = new EmptyView2(activity, listView);
    }

    /**
     * Passes request code 2, where the bonus fragment passes 1; the base class forwards it to
     * FundBonusRequest.
     */
    public void refresh() {
        loadData(2);
    }
}
