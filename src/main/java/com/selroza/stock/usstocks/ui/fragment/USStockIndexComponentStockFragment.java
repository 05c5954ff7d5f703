/*
 * Shows up to ten component stocks of an index in a SimpleListView with a styled footer below the
 * rows, and reports the measured height of its layout. The stock code comes from the fragment
 * arguments in onCreate. List data comes from setStockList, which may run before the view exists;
 * in that case it is applied again from the stockList field at the end of initViews. Item and
 * footer clicks go to listener objects that receive this fragment. onViewCreated must run
 * initViews before setListeners, because the listeners are attached to views found there.
 */
package com.selroza.stock.usstocks.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.stock.market.bean.MarketStockListByMBean;
import com.selroza.stock.usstocks.adapter.IndexComponentStockAdapter;

import java.util.List;

public class USStockIndexComponentStockFragment extends BaseFragment {
    private LinearLayout contentLayout;
    private SimpleListView listView;
    IndexComponentStockAdapter adapter;
    private LoadingHelper statusView;
    String stockCode;
    private LinearLayout footerLayout;
    private View footerView;
    TextView moreText;
    public MarketStockListByMBean stockList;
    private int listHeight;

    public USStockIndexComponentStockFragment() {
        // 热修复占位引用，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static USStockIndexComponentStockFragment newInstance(String stockCode) {
        USStockIndexComponentStockFragment fragment = new USStockIndexComponentStockFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when the fragment was built without arguments, that is, not through
            // newInstance.
            stockCode = getArguments().getString("stockCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_usstock_index_component, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setListeners();
    }

    private void initViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_usstock_index_component);
        listView = (SimpleListView) view.findViewById(R.id.usstock_index_component_list);
        // The footer is inflated from its own layout with no parent and handed to the list, which
        // shows it after the rows.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_view_no_more, null);
        moreText = (TextView) footerView.findViewById(R.id.stock);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.footer_view_no_more_ll);
        setupFooter();
        listView.setFooterView(footerView);

        //添加列表适配器
        adapter = new IndexComponentStockAdapter(context);
        listView.setAdapter(adapter);
        statusView = new LoadingHelper(context, listView);
        // Applies data that arrived before the view was created, now that the adapter and status
        // view exist.
        if (stockList != null) {
            setStockList(stockList);
        }
    }

    private void setupFooter(){
        // Colors, size and text are set in code and override whatever the footer layout defines.
        footerLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        moreText.setTextColor(context.getResources().getColor(R.color.common_color_pool_blue));
        moreText.setTextSize(15);
        moreText.setText("查看更多");
    }

    private void setListeners() {
        listView.setOnItemClickListener(new ComponentStockItemClickListener(this));
        footerLayout.setOnClickListener(new ComponentStockMoreClickListener(this));
    }
    public void setStockList(MarketStockListByMBean stockList){
        // statusView is null before initViews. The empty view is hidden whenever this is called,
        // even if the new bean is null.
        if(null!=statusView){
            statusView.hideEmptyView();
        }
        this.stockList = stockList;

        // The data reaches the adapter only when the view exists; otherwise the stored bean is
        // rendered later from initViews.
        if(null!=adapter && stockList!=null &&  stockList.data!=null){
            List<MarketStockListByMBean.DataBean> tempList = stockList.data;
            List<MarketStockListByMBean.DataBean> tempList2 = tempList;
            // Caps the list at ten rows: 25 items give subList(0, 10), while 9 items are passed
            // whole. subList is a view backed by the original list, not a copy.
            if(tempList.size()>9){
                tempList2=tempList.subList(0,10);
            }
            adapter.setDataList(tempList2);
        }
    }
    public SimpleListView getListView(){
        return listView;
    }

    public LoadingHelper getStatusView() {
        return statusView;
    }

    public int getListHeight() {
        // Returns 0 before the view exists. The first nonzero measurement is cached and returned
        // on every later call.
        if (listHeight == 0 && contentLayout != null) {
            contentLayout.measure(0, 0);
            listHeight = contentLayout.getMeasuredHeight();
        }
        return listHeight;
    }
}
