/*
 * Lists ETFs of the same category in a SimpleListView and exposes a cached measured height of the
 * surrounding layout. dataList is one list shared by reference with the adapter, so
 * setSameCategoryData refills it in place and only has to notify the adapter. Data set before the
 * view exists waits in dataList and is picked up when initViews builds the adapter.
 */
package com.selroza.stock.usstocks.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.stock.usstocks.adapter.ETFSameCategoryAdapter;
import com.selroza.stock.usstocks.bean.USStockETFSameCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class USStockETFSameCategoryFragment extends BaseFragment {
    private LinearLayout contentLayout;
    private SimpleListView listView;
    private ETFSameCategoryAdapter adapter;
    /**
     * Never reassigned, because the adapter holds this same instance; it must be cleared and
     * refilled, not replaced.
     */
    List<USStockETFSameCategoryBean.DataBean> dataList = new ArrayList<>();
    private LoadingHelper statusView;
    private int listHeight;

    public USStockETFSameCategoryFragment() {
        // 热修复占位引用，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static USStockETFSameCategoryFragment newInstance(String stockCode) {
        USStockETFSameCategoryFragment fragment = new USStockETFSameCategoryFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout root gets no parent layout params here; the
        // lint annotation above suppresses the warning about this.
        return inflater.inflate(R.layout.fragment_us_stock_etf_same_category, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

    }

    private void initViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_us_stock_etf_same_category);
        listView = (SimpleListView) view.findViewById(R.id.lv_us_stock_etf_same_category);

        listView.setOnItemClickListener(new SameCategoryItemClickListener(this));

        //如果为空，新建一个空的ListView的适配器
        if (adapter == null) {
            adapter = new ETFSameCategoryAdapter(context, dataList);
        }
        // The adapter survives view recreation, so a rebuilt view reuses it with the current
        // contents of dataList.
        listView.setAdapter(adapter);
        statusView = new LoadingHelper(context, listView);
    }

    public void setSameCategoryData(USStockETFSameCategoryBean baseStock) {
        // Cleared and filled in place. When this runs before initViews, the adapter is still null
        // and the data simply waits in dataList.
        dataList.clear();
        dataList.addAll(baseStock.data);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public LoadingHelper getStatusView() {
        return statusView;
    }

    public int getListHeight() {
        // Zero means not measured yet. measure(0, 0) passes UNSPECIFIED specs, so the layout
        // reports the full height it wants, and that height is cached until invalidateHeight.
        if (listHeight == 0) {
            contentLayout.measure(0, 0);
            listHeight = contentLayout.getMeasuredHeight();
        }
        return listHeight;
    }

    public void invalidateHeight(){
        // Forces the next getListHeight call to measure again, for example after new data changes
        // the number of rows.
        listHeight=0;
    }
}
