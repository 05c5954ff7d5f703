/*
 * Base for stock detail fragments. It keeps the host as a BaseActivity and reads code, name and
 * market type from the arguments in onCreate, with a saved-state fallback for the code only.
 * restoreArguments lets a caller push a fuller parameter set later. After each view update it asks
 * an AdaptiveHeightSlidingFragment parent to relayout its pager, so the parent can follow the new
 * content height.
 */
package com.selroza.stock.fund.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseFragment;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.detail.fragment.base.AdaptiveHeightSlidingFragment;

/**
 * 股票详情页面的基础类
 */
public abstract class StockDetailBaseFragment extends BaseFragment {
    protected final String tag = StockDetailBaseFragment.class.getSimpleName();
    protected String stockCode;
    protected String stockName;
    protected String marketType;
    protected String viewCode; // 接口请求数据时的标识符
    protected long systime;// 系统时间
    protected USStockDetailSummaryBean.DataBean summaryData;

    protected BaseActivity activity;
    protected String detailType;
    // 显示的精度
    protected int decimals=2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseActivity; any other activity throws
        // ClassCastException when the fragment attaches.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stockCode = getArguments().getString("stockCode");
            stockName = getArguments().getString("stockName");
            marketType = getArguments().getString("market_type");
        }
        if (TextUtils.isEmpty(stockCode) && savedInstanceState != null) {
            stockCode = savedInstanceState.getString("stockCode");
        }
    }


    @Override
    public void onViewUpdated() {
        super.onViewUpdated();
        // Parents of any other type, or no parent, get no relayout call.
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment){
            ((AdaptiveHeightSlidingFragment)getParentFragment()).relayoutViewPager();
        }
    }

    /**
     * 从Bundle中恢复参数
     *
     * @param args
     */
    public void restoreArguments(Bundle args) {
        // A null bundle changes nothing. Otherwise every field is overwritten: absent string keys
        // become null and a missing mSystime becomes 0. Time and summary use the keys "mSystime"
        // and "data", which onCreate never reads.
        if (args != null) {
            stockCode = args.getString("stockCode");
            stockName = args.getString("stockName");
            marketType = args.getString("market_type");
            viewCode = args.getString("viewCode");
            systime = args.getLong("mSystime");
            detailType = args.getString("detailType");
            summaryData = (USStockDetailSummaryBean.DataBean) args.getSerializable("data");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (stockCode != null) {
            outState.putString("stockCode", stockCode);
        }
    }
}
