/*
 * Shows a fund's split list. The factory stores code, name and market type under the keys the base
 * class reads in onCreate. onCreateView inflates the list, wires an adapter and a loading helper,
 * and loads data type 2 at once only when autoLoad is true. Loaded data arrives in onDataLoaded,
 * which replaces the adapter's items.
 */
package com.selroza.stock.fund.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jd.stock.R;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.stock.fund.bean.FundBonusAndSplitBean;
import com.selroza.stock.fund.ui.adapter.SplitListAdapter;

/**
 * 基金详情-拆分
 */
public class FundSplitFragment extends FundBonusSplitBaseFragment {

    private SplitListAdapter splitAdapter;
    private ListView splitList;// 拆分列表

    /**
     * The keys must match those read in FundBonusSplitBaseFragment.onCreate, or code, name and
     * market type stay null.
     */
    public static FundSplitFragment newInstance(String stockCode, String stockName, String market_type) {
        FundSplitFragment fragment = new FundSplitFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        args.putString("stockName", stockName);
        args.putString("market_type", market_type);
        fragment.setArguments(args);

        return fragment;
    }


    private void initView(final View view) {
        splitList = (ListView) view.findViewById(R.id.lv_split_list_id);
        splitAdapter = new SplitListAdapter(context, true);
        splitList.setAdapter(splitAdapter);
        // Stored in the base field that loadPage attaches to its task, so it has to exist before
        // loading begins.
        listLoader = new LoadingHelper(context, splitList);
    }

    @Override
    protected void onDataLoaded(FundBonusAndSplitBean data) {
        splitAdapter.setItems(data.data);
    }

    /**
     * 加载拆分列表数据
     */
    public void loadSplitPage() {
        // Type 2 selects split data; this differs from the dividend fragment only in this value.
        loadPage(2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fund_split_fragment_layout, container, false);
        initView(view);
        if (autoLoad){
            loadSplitPage();
        }
        return view;
    }

}
