/*
 * Shows a fund's dividend list. The factory stores code, name and market type under the keys the
 * base class reads in onCreate. onCreateView inflates the list, wires an adapter and a loading
 * helper, and loads data type 1 right away only if autoLoad was set beforehand. The base class
 * delivers the loaded bean to onDataLoaded, which replaces the adapter's items.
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
import com.selroza.stock.fund.ui.adapter.BonusListAdapter;

/**
 * 基金详情-分红
 *
 */
public class FundBonusFragment extends FundBonusSplitBaseFragment {
    private BonusListAdapter bonusAdapter;
    private ListView bonusList;// 分红列表

    /**
     * The argument keys must match those read in FundBonusSplitBaseFragment.onCreate, or the
     * fields stay null.
     */
    public static FundBonusFragment newInstance(String stockCode, String stockName, String market_type) {
        FundBonusFragment fragment = new FundBonusFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        args.putString("stockName", stockName);
        args.putString("market_type", market_type);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(final View view) {
        bonusList = (ListView) view.findViewById(R.id.lv_bonus_list_id);
        bonusAdapter = new BonusListAdapter(context, true);
        bonusList.setAdapter(bonusAdapter);
        // The helper goes into the shared base field so loadPage can attach it to every task, so
        // it must be created before any load starts.
        listLoader = new LoadingHelper(context, bonusList);
    }


    @Override
    protected void onDataLoaded(FundBonusAndSplitBean data) {
        bonusAdapter.setItems(data.data);
    }

    /**
     * 加载分红列表数据
     */
    public void loadBonusPage() {
        // Type 1 asks loadPage for dividend data; without a call here or through autoLoad the list
        // stays empty.
        loadPage(1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fund_bonus_fragment_layout, container, false);
        initView(view);
        if (autoLoad) {
            loadBonusPage();
        }
        return view;
    }

}
