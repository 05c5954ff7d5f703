/*
 * Shows one market-wide stock ranking (rise, fall or turnover rate, chosen by the detailType
 * argument) as a pager page. createContentView inflates the layout and calls initView, which reads
 * the arguments, sets the header text and builds the adapter and loading helper. When the page is
 * selected, lazyLoad runs loadData, which replaces any running task with a new one for the same
 * code and list type. loadData uses stockCode, detailType and scrollHelper, which initView sets,
 * so the view has to be built before loading.
 */
package com.selroza.stock.detail.fragment.impl.index;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.stock.market.adapter.MarketChangeStockAdapter;
import com.selroza.stock.market.task.IndexComponentTask;
import com.selroza.stock.market.bean.MarketStockListByMBean;

import java.util.List;

/**
 * 大盘涨幅榜、大盘跌幅榜、大盘换手率榜
 */
public class MarketChangeTopStockFragment extends BasePagerFragment {

    private SimpleListView listView;
    private IndexComponentTask loadTask;
    MarketChangeStockAdapter adapter;
    List<MarketStockListByMBean.DataBean> dataList;
    private String stockCode;
    private int detailType;

    public MarketChangeTopStockFragment() {
        // Boolean.FALSE unboxes to false, so this body never runs; it only references Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //初始化view列表
    private void initView(View rootView) {
        if (getArguments() != null) {
            stockCode = getArguments().getString("stockCode");
            // Defaults to 1, the rise ranking, when the key is absent; with no arguments at all
            // the field keeps its int default of 0, which matches none of the header cases below.
            detailType = getArguments().getInt("detailType", 1);
        }
        TextView top = (TextView) rootView.findViewById(R.id.tv_market_change_behind_up_down);
        // 1, 2 and 3 pick the rise, fall and turnover-rate header; any other value leaves the
        // header text from the layout.
        if (detailType == 1) {
            top.setText(context.getResources().getString(R.string.market_increase_range));
        } else if (detailType == 2) {
            top.setText(context.getResources().getString(R.string.market_decrease_range));
        } else if (detailType == 3) {
            top.setText(context.getResources().getString(R.string.market_change_hand_rate));
        }
        LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_market_change_behind_arrows);
        LinearLayout bottomLayout2 = (LinearLayout) rootView.findViewById(R.id.ll_market_change_middle_arrows);
        bottomLayout.setVisibility(View.GONE);
        bottomLayout2.setVisibility(View.GONE);
        listView = (SimpleListView) rootView.findViewById(R.id.slv_market_change_top_stock);
        // The flag is true only for the turnover-rate list, detailType 3.
        adapter = new MarketChangeStockAdapter(context, detailType == 3);
        listView.setAdapter(adapter);
        scrollHelper = new LoadingHelper(context, listView);
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    LoadingHelper scrollHelper;

    //加载榜单数据
    private void loadData() {
        // An unfinished earlier task is cancelled first so two loads never race to fill the same
        // list.
        if (null != loadTask && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new MarketChangeTopStockTask(this, context, false, stockCode, detailType, 10);
        // The helper is attached before exec, so the task has it from its first step.
        loadTask.setLoadingHelper(scrollHelper);
        loadTask.exec();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_market_change_top_exchange, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onPageSelected() {
        lazyLoad();
    }
}
