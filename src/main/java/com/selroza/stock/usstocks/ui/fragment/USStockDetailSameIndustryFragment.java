/*
 * Shows stocks from the same industry in a SimpleListView whose adapter is built over dataList.
 * setData refreshes the list by clearing and refilling dataList in place and then notifying the
 * adapter. The views, adapter and status view exist only after onViewCreated, so a setData call
 * before then changes nothing. getContentHeight measures the list container once and caches the
 * height; resetHeight clears the cache.
 */
package com.selroza.stock.usstocks.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.stock.usstocks.adapter.USStockSameIndustryAdapter;
import com.selroza.stock.usstocks.bean.USStockSameIndustryBean;

import java.util.ArrayList;
import java.util.List;

public class USStockDetailSameIndustryFragment extends BaseFragment {

    private LinearLayout listContainer;
    private SimpleListView listView;
    private USStockSameIndustryAdapter adapter;
    private int cachedHeight;
    /**
     * Created in the constructor and handed to the adapter; setData changes its contents but never
     * replaces the list.
     */
    List<USStockSameIndustryBean.DataBean> dataList;
    private LoadingHelper statusView;

    public USStockDetailSameIndustryFragment() {
        dataList = new ArrayList<>();
    }

    public static USStockDetailSameIndustryFragment newInstance(String titleName) {
        USStockDetailSameIndustryFragment fragment = new USStockDetailSameIndustryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title_name", titleName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_detail_us_same_industry, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        listContainer = (LinearLayout) view.findViewById(R.id.ll_stock_detail_us_same_industry_list);
        listView = (SimpleListView) view.findViewById(R.id.rv_stock_detail_us_same_industry_list);
        listView.setOnItemClickListener(new SameIndustryItemClickListener(this));
        adapter = new USStockSameIndustryAdapter(activity, dataList);
        listView.setAdapter(adapter);
        // Wraps the list view, so getStatusView returns null until the view exists.
        statusView = new LoadingHelper(activity, listView);
    }

    /**
     * A null bean is ignored and the status view stays as it is.
     */
    public void setData(USStockSameIndustryBean data) {
        if (data == null) {
            return;
        }
        if (statusView != null) {
            statusView.hideAll();
        }
        if (adapter != null && dataList != null) {
            dataList.clear();
            // data.data must be non-null, since addAll throws NullPointerException on null.
            dataList.addAll(data.data);
            adapter.notifyDataSetChanged();
        }
    }

    public LoadingHelper getStatusView() {
        return statusView;
    }

    public int getContentHeight() {
        if (cachedHeight == 0 && listContainer != null) {
            // Measured with UNSPECIFIED specs so the container reports its full natural height;
            // the result is cached while nonzero.
            listContainer.measure(0, 0);
            cachedHeight = listContainer.getMeasuredHeight();
        }
        return cachedHeight;
    }

    /**
     * The next getContentHeight call measures again, e.g. after setData has changed the rows.
     */
    public void resetHeight() {
        cachedHeight = 0;
    }

}
