/*
 * Shows a fund's bonus records in a list. newInstance packs the code, name and market type into
 * the arguments, which the base class reads in onCreate. onCreateView inflates the layout, builds
 * the adapter and empty view, and loads at once when autoLoad is set. refresh passes request code
 * 1 to the base loadData, whose success path calls bindData with a non-empty result.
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
import com.jd.jr.stock.market.detail.fund.ui.adapter.FundBonusAdapter;

public class FundBonusFragment extends FundBonusSplitBaseFragment {

    private ListView listView;

    private FundBonusAdapter adapter;

    @Override
    protected void bindData(FundBonusAndSplitBean result) {
        adapter.setListData(result.data);
    }

    /**
     * These argument keys must match the ones the base onCreate reads ("stockCode", "stockName",
     * "market_type"), or the fields stay null.
     */
    public static FundBonusFragment newInstance(String stockCode,
                                                String stockName, String market_type) {
        FundBonusFragment fragment = new FundBonusFragment();
        Bundle data = new Bundle();
        data.putString("stockCode", stockCode);
        data.putString("stockName", stockName);
        data.putString("market_type", market_type);
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fund_bonus_fragment_layout,
                container, false);
        // initView must run before refresh, because loadData hands emptyView to the task and its
        // callback, and bindData writes to adapter; both are created in initView.
        initView(view);
        if (autoLoad) {
            refresh();
        }
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_bonus_list_id);
        adapter = new FundBonusAdapter(activity, true);
        listView.setAdapter(adapter);
        // Assigning the base class's emptyView here lets the shared load path show the empty
        // message over this list.
        emptyView = new EmptyView2(activity, listView);
    }

    /**
     * Passes 1 as the request code, where the split fragment passes 2; the base class forwards the
     * value to FundBonusRequest.
     */
    public void refresh() {
        loadData(1);
    }
}
